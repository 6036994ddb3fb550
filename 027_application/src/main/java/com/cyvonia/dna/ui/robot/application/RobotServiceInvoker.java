/*
 * Fetches a test script from the "robot" service and runs it. prepareRequest sends a type 2 JSON
 * request with the test entry id, the current session id and any args. processResponse builds a
 * MemoryScriptDescriptor from the reply's id, body and optional args object and passes it to the
 * executor. A reply that is not JSON marks the executor with a server error instead of running
 * anything.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.robot.application.engine.CommonTestCaseExcutor;
import com.cyvonia.dna.ui.robot.application.engine.MemoryScriptDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotServiceInvoker extends AbstractServiceInvoker {

	private String testEntry;

	protected CommonTestCaseExcutor excutor;
	
	private JSONObject args;

	public JSONObject getArgs() {
		return args;
	}

	public void setArgs(JSONObject args) {
		this.args = args;
	}

	protected RobotApplication application;

	public RobotServiceInvoker(CommonTestCaseExcutor excutor,
			RobotApplication application) {
		this.excutor = excutor;
		this.application = application;
	}

	@Override
	public String getServiceId() {
		return "robot";
	}

	public String getTestEntry() {
		return testEntry;
	}

	public void setTestEntry(String testEntry) {
		this.testEntry = testEntry;
	}
	
	@Override
	public void prepareRequest(Request request) {
		request.setRequestDataType(1);
		JSONObject json = new JSONObject();
		try {
			json.put("type", 2);
			json.put("id", testEntry);
			// Sent even while it is still -1, unlike RobotResultInvoker, which omits it.
			json.put("sessionId", application.getSessionId());
			if(args!=null)
				json.put("args", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setRequestData(json.toString());
	}
	
	@Override
	public void processResponse(Response resposne) throws Exception{
		String resStr = resposne.getResponseAsString();
			
		JSONObject json = null;
		JSONObject args;
		try {
			json = new JSONObject(resStr);
			args = null;
		} catch (JSONException e) {
			excutor.setServerError();
			return;
		}
		try {
			// A missing or non-object "args" is treated as no arguments.
			args = json.getJSONObject("args");
		} catch (Exception e) {
			args = null;
		}
		
		// A missing "id" or "body" throws here and propagates out of processResponse.
		MemoryScriptDescriptor script = new MemoryScriptDescriptor(json.getString("id"),json.getString("body"),args);
		excutor.excute(script);
	}
	
	public boolean isMainService(){
		return true;
	}

}
