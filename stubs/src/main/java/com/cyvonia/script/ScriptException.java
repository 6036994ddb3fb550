/*
 * Stand-in for the maker's com.cyvonia.script library (not served by any registry):
 * a script engine facade, here running on Mozilla Rhino.
 */
package com.cyvonia.script;

/**
 * A script could not be loaded, compiled or run.
 */
public class ScriptException extends Exception {
	private static final long serialVersionUID = 1L;

	public ScriptException(String message) {
		super(message);
	}

	public ScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
