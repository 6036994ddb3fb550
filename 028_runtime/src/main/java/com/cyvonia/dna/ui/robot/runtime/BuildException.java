/*
 * Checked exception for a failed template build; the named constructors put the type name into a
 * fixed message, optionally with a cause.
 */
package com.cyvonia.dna.ui.robot.runtime;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException() {
		super();
	}

	public BuildException(String typeName) {
		super("This form " + typeName + " builde error.");
	}

	public BuildException(String typeName, Exception e) {
		super("This form " + typeName + " builde error.", e);
	}
}
