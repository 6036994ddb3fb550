/*
 * Holds a result tree under a virtual root and counts its nodes and failures lazily.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.util.List;

/**
 * 测试结果统计器
 * 
 *
 */
public class TestResultStatistics {
	
	RobotTestResult virtual;

	/**
	 * Starts at the virtual root.
	 */
	RobotTestResult currentResult;
	
	public TestResultStatistics(){
		virtual = RobotTestResult.createVirtualResult();
		currentResult = virtual;
	}
	
	public final static int FAIL_ASSERT = 0;
	
	public final static int FAIL_EXCEPTION = 0;
	
	/** 总执行数**/
	private int total = 0;
	
	/** 失败数**/
	private int failed = 0;
	
	/**
	 * 获取总执行数
	 * @return 总执行数
	 */
	public int getTotal(){
		// Counting runs on each call while total is 0 and covers every node below the root.
		// Failures are counted along the way, so getFailed returns 0 until getTotal has run. For
		// example, two top-level results, one of which has a failed child, give total 3 and failed
		// 1.
		if(total == 0){
			List<RobotTestResult> children = virtual.getChildren();
			for(RobotTestResult child : children){
				calculate(child);
			}
		}
		return total;
	}
	
	private void calculate(RobotTestResult result){
		total ++;
		if(!result.isSucceed()){
			failed ++;
		}
		List<RobotTestResult> children = result.getChildren();
		for(RobotTestResult child : children){
			calculate(child);
		}
	}
	
	/**
	 * 获取失败数
	 * @return 失败数
	 */
	public int getFailed(){
		return failed;
	}
	
	@Override
	public String toString(){
		return "共执行测试用例";
	}

	public RobotTestResult getVirtualResult() {
		return virtual;
	}
	
	/**
	 * Resets the tree and both counts, so the next getTotal call counts again.
	 */
	public void clear(){
		virtual.clear();
		total = 0;
		failed =0;
	}
}
