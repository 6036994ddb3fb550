package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 脚本引擎
 *
 */
public interface IScriptEngine {
	/**
	 * 运行脚本
	 * @param script  脚本
	 * @throws ScriptException 脚本执行异常
	 */
	public void eval(ScriptDescriptor script) throws ScriptException;
	
	/**
	 * 放入属性的键值
	 * @param name
	 * @param obj
	 */
	public void put(String name, Object obj);
}
