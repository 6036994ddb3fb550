/*
 * Base for script descriptors that stores an id, a script body and JSON arguments; getName returns
 * the id, and getParams returns the arguments as set, which are null until setArgs is called.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import org.json.JSONObject;

/**
 * js脚本描述实体的基类，保存脚本标识、脚本内容和参数
 *
 */
public abstract class AScriptDescriptor implements ScriptDescriptor {

	private String id;

	private String scriptBody;

	private JSONObject args;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScriptBody() {
		return scriptBody;
	}

	public void setScriptBody(String scriptBody) {
		this.scriptBody = scriptBody;
	}

	public void setArgs(JSONObject args) {
		this.args = args;
	}

	public Object getParams() {
		return args;
	}

	public String getName() {
		return id;
	}
}
