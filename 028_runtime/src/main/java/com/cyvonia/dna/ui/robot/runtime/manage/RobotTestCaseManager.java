/*
 * Holds test cases by id in a plain HashMap. Each RobotTestContext owns one, so every session has
 * its own instances. Adding an existing id replaces the earlier case.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.ui.robot.runtime.model.RobotTestCase;

import java.util.HashMap;
import java.util.Map;

public class RobotTestCaseManager {
	private Map<String,RobotTestCase> tcs = new HashMap<String,RobotTestCase>();
	
	public void addRobotTestCase(String id,RobotTestCase tc){
		tcs.put(id, tc);
	}
	
	public RobotTestCase getRobotTestCase(String id){
		return tcs.get(id);
	}

}
