/*
 * A builder exception built from a message or a wrapped cause, adding no state of its own.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

public class BuilderFatalException extends BuilderException {
	private static final long serialVersionUID = 1L;

	public BuilderFatalException(String message) {
		super(message);
	}

	public BuilderFatalException(Throwable ex) {
		super(ex);
	}
}
