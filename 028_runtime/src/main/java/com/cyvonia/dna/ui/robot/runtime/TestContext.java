/*
 * Exposes the running test's case id and its core Context.
 */
package com.cyvonia.dna.ui.robot.runtime;

import com.cyvonia.dna.core.Context;

public interface TestContext {
	
	String getTestCaseId();
	
	Context getDNAContext();
	
}
