/*
 * Stand-in for the maker's com.cyvonia.script library (not served by any registry):
 * a script engine facade, here running on Mozilla Rhino.
 */
package com.cyvonia.script;

/**
 * One script engine with its own global scope.
 */
public interface Script {

	/**
	 * Runs the source in the global scope.
	 * 
	 * @return the value of the last statement, as a Java object
	 */
	Object evaluate(String source, String name) throws ScriptException;

	/**
	 * Compiles the source into the global scope: its functions and variables
	 * are defined there.
	 */
	void compile(String source, String name) throws CompileException;

	/**
	 * Calls a global function, or a function of a global object with a dotted
	 * name ("Calculator.layout").
	 */
	Object call(String function, Object... args) throws EvalException,
			CompileException, NoSuchMethodException;

	Object get(String name) throws EvalException, CompileException,
			NoSuchMethodException;

	void put(String name, Object value);
}
