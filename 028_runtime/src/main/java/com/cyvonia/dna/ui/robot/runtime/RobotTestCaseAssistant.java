/*
 * Hook base for a test case: subclasses must fill the params for a context, while result handling
 * and configuration descriptors (null) are optional.
 */
package com.cyvonia.dna.ui.robot.runtime;

import com.cyvonia.dna.ui.robot.runtime.configure.ConfigDescriptor;

import org.json.JSONObject;

public abstract class RobotTestCaseAssistant {

	abstract public void prepareParams(TestContext context,JSONObject params);
	
	public void handleResult(TestContext context,TestResult result){
		
	}
	
	public ConfigDescriptor[] getConfigureDescriptors(){
		return null;
	}
}
