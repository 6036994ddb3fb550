/*
 * Reports one test case's outcome to the "robot" service as a type 3 JSON request with the case
 * id, the boolean result and a message; the reply is ignored. The fields are set through the
 * setters before the request is prepared.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotResultInvoker extends AbstractServiceInvoker {

	private String testCaseId;

	private String message;

	private RobotApplication application;

	private boolean result;

	public RobotResultInvoker(RobotApplication application) {
		this.application = application;
	}

	@Override
	public String getServiceId() {
		return "robot";
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	@Override
	public void prepareRequest(Request request) {
		request.setRequestDataType(1);
		JSONObject json = new JSONObject();
		try {
			json.put("type", 3);
			long sid = application.getSessionId();
			// The session id is left out while it is still -1, that is, before initialization has
			// stored one.
			if (sid != -1)
				json.put("sessionId", sid);
			// With org.json, putting a null id or message removes the key, so unset fields are
			// simply absent from the request.
			json.put("id", testCaseId);
			json.put("result", result);
			json.put("msg", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setRequestData(json.toString());
	}

	@Override
	public void processResponse(Response resposne) throws Exception {

	}
}
