/*
 * Per-session state for robot runs. It holds the current test case id, the session's own case
 * manager, and a logger whose rows are tagged with that current id.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.ui.robot.runtime.TestContext;

public class RobotTestContext implements TestContext{
	private String tid ;
	private RobotTestLogger logger = new RobotTestLogger();

	public RobotTestLogger getLogger() {
		return logger;
	}

	private RobotTestCaseManager manager = new RobotTestCaseManager();

	public RobotTestCaseManager getManager() {
		return manager;
	}
	
	public void setRobotTestCaseId(String testCaseId){
		this.tid = testCaseId;
	}
	
	public String getTestCaseId(){
		return tid;
	}

	/**
	 * Uses the id from the latest setRobotTestCaseId call, or null if none has been made.
	 */
	public void log(String msg){
		logger.log(tid, msg);
	}
	
	public Context getDNAContext() {
		return null;
	}

	
}
