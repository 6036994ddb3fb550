/*
 * Starts a robot session. It reuses RobotServiceInvoker's "robot" service id and main-service
 * flag, but sends a type 1 request carrying the UI entry and host info instead of a script id.
 * processResponse reads "sessionId" from the JSON reply and stores it in the application, where
 * later type 2 and type 3 requests pick it up.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.robot.application.engine.CommonTestCaseExcutor;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotInitInvoker extends RobotServiceInvoker {
	private String uiEntry;
	private String hostInfo;
	
	public String getHostInfo() {
		return hostInfo;
	}

	public void setHostInfo(String hostInfo) {
		this.hostInfo = hostInfo;
	}

	public String getUiEntry() {
		return uiEntry;
	}

	public void setUiEntry(String uiEntry) {
		this.uiEntry = uiEntry;
	}

	public RobotInitInvoker(CommonTestCaseExcutor excutor,
			RobotApplication application) {
		super(excutor, application);
	}
	
	@Override
	public void prepareRequest(Request request) {
		request.setRequestDataType(1);
		JSONObject json = new JSONObject();
		try {
			json.put("type", 1);
			json.put("uientry", uiEntry);
			json.put("hostinfo", hostInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setRequestData(json.toString());
	}
	
	@Override
	public void processResponse(Response resposne) throws Exception {
		String resStr = resposne.getResponseAsString();
			
		JSONObject json = new JSONObject(resStr);
		// A reply without "sessionId" throws here and leaves the application's session id
		// unchanged.
		long sessionId = json.getLong("sessionId");
		application.setSessionId(sessionId);
	}
	
	public boolean isMainService(){
		return true;
	}
}
