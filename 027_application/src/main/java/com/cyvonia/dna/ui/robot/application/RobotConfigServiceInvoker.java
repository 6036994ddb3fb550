/*
 * Asks the "robot_config" service for the configurations of one UI entry and opens the config
 * window with the result. setUIEntry should be called before the request is prepared; the entry is
 * sent as the "uientry" parameter. The response must be a JSON array; otherwise the JSONException
 * propagates out of processResponse and no window opens.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.robot.application.engine.CommonTestCaseExcutor;

import org.json.JSONArray;

public class RobotConfigServiceInvoker extends AbstractServiceInvoker {
		
	protected CommonTestCaseExcutor excutor;
	
	protected RobotApplication application;

	private String uiEntry;

	public RobotConfigServiceInvoker(CommonTestCaseExcutor excutor,
			RobotApplication application) {
		this.excutor = excutor;
		this.application = application;
	}
	
	public void setUIEntry(String name){
		uiEntry = name;
	}
	
	@Override
	public String getServiceId() {
		return "robot_config";
	}

	@Override
	public void prepareRequest(Request request) {
		request.setParameter("uientry", uiEntry);
	}

	@Override
	public void processResponse(Response resposne) throws Exception{
		String resStr = resposne.getResponseAsString();
	
		JSONArray json = new JSONArray(resStr);
		application.openConfigWidnow(json);

	}


}
