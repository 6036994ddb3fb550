/*
 * Abstract executor that is set up with a name and a script, then run either by descriptor or by
 * name with JSON parameters.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import org.json.JSONObject;

/**
 * 测试用例执行器
 * 
 *
 */
public abstract class TestCaseExcutor {

	/**
	 * 初始化
	 */
	public abstract void init(String name,String script);

	/**
	 * 执行脚本
	 */
	public abstract void excute(ScriptDescriptor script);
	
	public abstract void excute(String name,JSONObject params);
 }
