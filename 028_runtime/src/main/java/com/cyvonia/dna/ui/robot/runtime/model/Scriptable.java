package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 脚本化对象
 * 
 */
public interface Scriptable {
	/**
	 * 获得具体脚本
	 * 
	 * @return
	 */
	public String scripting();
}
