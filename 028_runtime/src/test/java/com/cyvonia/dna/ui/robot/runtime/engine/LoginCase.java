/*
 * Assistant for the test bundle's login case: it adds the running case's id to the script
 * arguments and offers two settings, a free-text user defaulting to admin and a role picked from
 * admin or guest.
 */
package com.cyvonia.dna.ui.robot.runtime.engine;

import com.cyvonia.dna.ui.robot.runtime.RobotTestCaseAssistant;
import com.cyvonia.dna.ui.robot.runtime.TestContext;
import com.cyvonia.dna.ui.robot.runtime.configure.ConfigDescriptor;
import com.cyvonia.dna.ui.robot.runtime.configure.RadioGroupEditor;
import com.cyvonia.dna.ui.robot.runtime.configure.StringEditor;

import org.json.JSONObject;

/**
 * The assistant of the test bundle's cases: its template is LoginCase.js.
 */
public class LoginCase extends RobotTestCaseAssistant {

	@Override
	public void prepareParams(TestContext context, JSONObject params) {
		// put replaces any "case" value the arguments already hold.
		params.put("case", context.getTestCaseId());
	}

	@Override
	public ConfigDescriptor[] getConfigureDescriptors() {
		return new ConfigDescriptor[] { new ConfigDescriptor("user", "User", "who signs in", "admin", new StringEditor()),
				new ConfigDescriptor("role", "Role", new RadioGroupEditor(new String[] { "admin", "guest" })) };
	}
}
