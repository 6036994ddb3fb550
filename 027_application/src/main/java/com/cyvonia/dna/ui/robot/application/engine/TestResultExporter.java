/*
 * Interface for writing test results to a given output stream.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.io.OutputStream;

/**
 * 用例结算结果导出接口
 * 
 *
 */
public interface TestResultExporter {

	public void export(OutputStream stream);
	
}
