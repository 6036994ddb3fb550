/*
 * Abstract sink for per-case results and free-form messages, both keyed by test case id.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 测试日志打印器抽象类
 * 
 *
 */
public abstract class TestResultLogger {

	public abstract void logResult(String testCaseID ,String result, String message);

	public abstract void logMessage(String testCaseID ,String message);
	
}
