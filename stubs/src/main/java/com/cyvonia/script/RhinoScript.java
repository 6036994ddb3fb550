/*
 * Stand-in for the maker's com.cyvonia.script library (not served by any registry):
 * a script engine facade, here running on Mozilla Rhino.
 */
package com.cyvonia.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * A JavaScript engine on Rhino: one global scope, a Rhino context entered for
 * each call.
 */
class RhinoScript implements Script {

	private final ScriptableObject scope;

	RhinoScript() {
		Context cx = Context.enter();
		try {
			scope = cx.initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	public synchronized Object evaluate(String source, String name) throws ScriptException {
		Context cx = Context.enter();
		try {
			return toJava(cx.evaluateString(scope, source, name, 1, null));
		} catch (EvaluatorException e) {
			throw new CompileException(e.getMessage(), e);
		} catch (RhinoException e) {
			throw new EvalException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	public synchronized void compile(String source, String name) throws CompileException {
		Context cx = Context.enter();
		try {
			cx.compileString(source, name, 1, null).exec(cx, scope);
		} catch (EvaluatorException e) {
			throw new CompileException(e.getMessage(), e);
		} catch (RhinoException e) {
			throw new CompileException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	public synchronized Object call(String function, Object... args) throws EvalException,
			CompileException, NoSuchMethodException {
		Context cx = Context.enter();
		try {
			Scriptable owner = scope;
			Object target = scope;
			for (String part : function.split("\\.")) {
				if (!(target instanceof Scriptable)) {
					throw new NoSuchMethodException(function);
				}
				owner = (Scriptable) target;
				target = ScriptableObject.getProperty(owner, part);
			}
			if (!(target instanceof Function)) {
				throw new NoSuchMethodException(function);
			}
			Object[] jsArgs = new Object[args == null ? 0 : args.length];
			for (int i = 0; i < jsArgs.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], scope);
			}
			return toJava(((Function) target).call(cx, scope, owner, jsArgs));
		} catch (EvaluatorException e) {
			throw new CompileException(e.getMessage(), e);
		} catch (RhinoException e) {
			throw new EvalException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}

	public synchronized Object get(String name) {
		Context.enter();
		try {
			Object value = ScriptableObject.getProperty(scope, name);
			return value == Scriptable.NOT_FOUND ? null : toJava(value);
		} finally {
			Context.exit();
		}
	}

	public synchronized void put(String name, Object value) {
		Context.enter();
		try {
			ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
		} finally {
			Context.exit();
		}
	}

	private static Object toJava(Object value) {
		if (value == null || value instanceof Undefined) {
			return null;
		}
		if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		}
		if (value instanceof CharSequence) {
			return value.toString();
		}
		return value;
	}
}
