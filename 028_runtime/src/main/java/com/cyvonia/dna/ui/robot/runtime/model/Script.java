package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 脚本节点：模板中自定义函数的函数体
 */
public class Script extends Activity {
	private String body;

	/**
	 * @param id
	 *            函数名称
	 * @param body
	 *            函数体
	 */
	public Script(String id, String body) {
		super(id);
		this.body = body;
	}

	@Override
	public String scripting() {
		return body == null ? "" : body;
	}
}
