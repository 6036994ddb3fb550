package com.cyvonia.dna.ui.robot;

import com.cyvonia.dna.ui.robot.runtime.RobotTestCaseAssistant;
import com.cyvonia.dna.ui.robot.runtime.TestContext;

import org.json.JSONObject;

/**
 * The assistant of the tested bundle's case: its template is LoginCase.js.
 */
public class LoginCase extends RobotTestCaseAssistant {

	@Override
	public void prepareParams(TestContext context, JSONObject params) {
		params.put("user", "admin");
	}
}
