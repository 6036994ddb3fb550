package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * <p>
 * 可标识对象
 */
public interface Identifiable {
	/**
	 * 获取对象标识
	 */
	public String getId();
}
