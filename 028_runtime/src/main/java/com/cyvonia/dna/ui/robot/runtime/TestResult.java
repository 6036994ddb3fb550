package com.cyvonia.dna.ui.robot.runtime;

/**
 * 测试用例的执行结果
 */
public class TestResult {
}
