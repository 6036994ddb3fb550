/*
 * Checked exception for a failure raised by the script engine, which it keeps as its cause.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 脚本执行异常，原因为脚本引擎抛出的异常
 *
 */
public class ScriptException extends Exception {

	private static final long serialVersionUID = 1L;

	public ScriptException(Throwable cause) {
		super(cause);
	}
}
