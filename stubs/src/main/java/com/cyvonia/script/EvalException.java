/*
 * Stand-in for the maker's com.cyvonia.script library (not served by any registry):
 * a script engine facade, here running on Mozilla Rhino.
 */
package com.cyvonia.script;

/**
 * A script failed while it ran.
 */
public class EvalException extends ScriptException {
	private static final long serialVersionUID = 1L;

	public EvalException(String message, Throwable cause) {
		super(message, cause);
	}
}
