/*
 * Wraps the container's generated script in a while block when a loop condition has been set.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 循环容器
 * 
 */
public class Loop extends Container {
	private String exp;

	/**
	 * 创建循环容器
	 * 
	 * @param id
	 */
	public Loop(String id) {
		super(id);
	}

	/**
	 * 设置循环条件
	 * 
	 * @param exp
	 *            条件表达式
	 */
	public void setExp(String exp) {
		this.exp = exp;
	}

	@Override
	public String scripting() {
		if (this.exp != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(new StringBuilder().append("while(").append(exp).append("){\r\n").toString());
			buffer.append(super.scripting());
			buffer.append("}");
			return buffer.toString();
		}
		// With no expression the body is emitted exactly as an ordinary Container would emit it,
		// without any loop.
		return super.scripting();
	}
}
