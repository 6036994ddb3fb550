/*
 * Abstract base whose id is fixed at construction. Subclasses produce their script text through
 * scripting().
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 机器人测试元素：可标识并能生成脚本片段
 */
public abstract class RobotTestElement implements Identifiable, Scriptable {
	protected String id;

	/**
	 * @param id
	 *            元素标识
	 */
	public RobotTestElement(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public abstract String scripting();
}
