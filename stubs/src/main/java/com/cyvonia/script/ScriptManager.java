/*
 * Stand-in for the maker's com.cyvonia.script library (not served by any registry):
 * a script engine facade, here running on Mozilla Rhino.
 */
package com.cyvonia.script;

/**
 * Hands out script engines by language.
 */
public final class ScriptManager {

	private ScriptManager() {
	}

	/**
	 * A new engine for the language: "js" (or "javascript").
	 */
	public static Script getScript(String language) throws ScriptException {
		if ("js".equalsIgnoreCase(language) || "javascript".equalsIgnoreCase(language)) {
			return new RhinoScript();
		}
		throw new ScriptException("No script engine for language " + language);
	}
}
