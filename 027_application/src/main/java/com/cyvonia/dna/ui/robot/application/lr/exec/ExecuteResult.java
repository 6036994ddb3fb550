/*
 * Tracks one run of a runner or action and keeps running totals across repeated runs. setState
 * drives all of the bookkeeping, so callers move it through NA, EXECUTING and then SUCCESS or
 * FAILURE.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

public class ExecuteResult{
	
	private long startTime = -1;
	private long executeTime = -1;
	private Throwable exception;
	private ExecuteState state = ExecuteState.NA;
	
	private int totalCount = 0;
	private int failCount = 0;
	private long maxExecuteTime = -1;
	private long totalExecuteTime = 0;
	
	public long getExecuteTime() {
		return executeTime;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public ExecuteState getState() {
		return state;
	}

	/**
	 * NA clears the last run's time and exception but keeps the totals. EXECUTING stamps the start
	 * and counts an attempt, and FAILURE counts a failure and sets the time to -1. SUCCESS
	 * measures the elapsed time, adds it to the total and raises the maximum; for example, a start
	 * at 1000 and a success at 1250 give executeTime 250.
	 */
	public void setState(ExecuteState state) {
		if(state==ExecuteState.NA){
			this.executeTime = -1;
			this.exception = null;
		}else if (state==ExecuteState.EXECUTING) {
			this.startTime = System.currentTimeMillis();
			this.totalCount++;
		} else if (state==ExecuteState.FAILURE) {
			this.executeTime = -1;
			this.failCount++;
		} else if (state==ExecuteState.SUCCESS) {
			this.executeTime = System.currentTimeMillis() - this.startTime;
			this.totalExecuteTime += this.executeTime;
			if(this.executeTime>this.maxExecuteTime){
				this.maxExecuteTime=this.executeTime;
			}
		}
		this.state = state;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public long getTotalExecuteTime() {
		return totalExecuteTime;
	}

	public long getMaxExecuteTime() {
		return maxExecuteTime;
	}
}
