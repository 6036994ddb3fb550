/*
 * Answers a request for the configurable robot test cases under one UI entry, writing them as a
 * JSON array in GBK plain text. handle keeps only the registry's root cases whose entry equals the
 * "uientry" parameter. addTestCase then walks each case's subtree depth-first and adds one flat
 * object per configurable case, with "pid" linking it back to its parent. A non-configurable case
 * is skipped together with all its descendants.
 */
package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.robot.runtime.configure.ConfigDescriptor;
import com.cyvonia.dna.ui.robot.runtime.manage.RobotTestCaseRegistry;
import com.cyvonia.dna.ui.robot.runtime.model.RobotTestCase;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotConfigService implements Service{
	public static final RobotConfigService INSTANCE = new RobotConfigService();
	
	private RobotConfigService(){
	}

	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "robot_config";
	}

	public void handle(Channel channel) throws Throwable {
		channel.setContentType("text/plain;charset=GBK");
		String uiEntry = channel.getParameter("uientry");
		Collection<RobotTestCase> tcs = RobotTestCaseRegistry.getEntryTestCases();
		JSONArray array = new JSONArray();
		for(RobotTestCase tc : tcs){
			// Root cases always have a non-null entry, since the registry only lists those; a
			// missing "uientry" parameter matches nothing and yields "[]".
			if(tc.getEntry().equals(uiEntry)){
				addTestCase(array,tc);
			}
		}
		channel.getWriter().write(array.toString());
	}

	private void addTestCase(JSONArray array,RobotTestCase tc) throws Throwable{
		// Returning here also skips the children, so one non-configurable case hides its whole
		// subtree.
		if(!tc.isConfigurable()){
			return;
		}
		JSONObject obj = new JSONObject();
		obj.put("id", tc.getId());
		obj.put("pid", tc.getParentId());
		String des = tc.getDescript();
		// Null and empty descriptions are left out rather than sent as "".
		if(des!=null && !"".equals(des)){
			obj.put("des", des);
		}
		ConfigDescriptor[] configs = tc.getAssistant().getConfigureDescriptors();
		if(configs!=null && configs.length>0){
			JSONArray configArray = new JSONArray();
			for( ConfigDescriptor descriptor :configs){
				configArray.put(convertConfigDesceiptor(descriptor));
			}
			obj.put("config", configArray);
		}
		List<RobotTestCase> children = tc.getChildren();
		if(children!=null && children.size()>0){
			for(RobotTestCase child : children){
				addTestCase(array,child);
			}
		}
		
		// The parent is appended after its children, so a root A with one child B gives [B, A].
		array.put(obj);
	}
	
	/**
	 * A JSONException is logged and the partly filled object is still returned, so the keys after
	 * the failing one are missing.
	 */
	private JSONObject convertConfigDesceiptor(ConfigDescriptor descriptor){
		JSONObject configObj = new JSONObject();
		try {
			configObj.put("title", descriptor.getTitle());
			configObj.put("name", descriptor.getName());
			configObj.put("default", descriptor.getDefalutValue());
			configObj.put("desc", descriptor.getDescription());
			configObj.put("type", descriptor.getDataEditor().getType());
			configObj.put("values", descriptor.getDataEditor().getValue());
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return configObj;
	}
}
