/*
 * Adapts a "js" script from the script manager to IScriptEngine and wraps its script exceptions in
 * this package's ScriptException.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import com.cyvonia.script.Script;
import com.cyvonia.script.ScriptManager;

public class MozJSScript implements IScriptEngine {
	private Script script;

	public MozJSScript() {
		try {
			script = ScriptManager.getScript("js");
		} catch (com.cyvonia.script.ScriptException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every text passed here is labelled with the fixed source name "mozjs".
	 */
	public void eval(String src) throws ScriptException {
		try {
			script.evaluate(src, "mozjs");
		} catch (com.cyvonia.script.ScriptException e) {
			throw new ScriptException(e);
		}
	}

	@Override
	public void put(String name, Object obj) {
		script.put(name, obj);
	}

	/**
	 * The descriptor's id serves as the source name for its body.
	 */
	@Override
	public void eval(ScriptDescriptor script) throws ScriptException {
		try {
			this.script.evaluate(script.getScriptBody(),script.getId());
		} catch (com.cyvonia.script.ScriptException e) {
			throw new ScriptException(e);
		}
	}

}
