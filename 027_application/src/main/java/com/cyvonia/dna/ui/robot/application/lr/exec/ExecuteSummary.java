/*
 * Holds the aggregated counts and times for one named row of the summary table; the success and
 * fail counts, the total time and the maximum are set from outside.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

public class ExecuteSummary {
	private String name;
	private int successCount;
	private int failCount;
	private long executeTime;
	private long maxTime = -1;
	
	public String getName() {
		return name;
	}
	public int getSuccessCount() {
		return successCount;
	}
	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	public long getExecuteTime() {
		return executeTime;
	}
	public void setExecuteTime(long executeTime) {
		this.executeTime = executeTime;
	}
	public long getMaxTime() {
		return maxTime;
	}
	/**
	 * Average is the total time over the successes, so 900 ms over 3 gives 300. It is -1 when
	 * there were no successes, which avoids a division by zero.
	 */
	public long getAverageTime(){
		return this.successCount==0?-1:this.executeTime/this.successCount;
	}
	public void setMaxTime(long maxTime) {
		this.maxTime = maxTime;
	}
	public ExecuteSummary(String name) {
		this.name=name;
	}
}
