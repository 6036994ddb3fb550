/*
 * Flow marker node whose scripting always returns an empty string, so it adds nothing to generated
 * scripts.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 流程标记节点
 */
public class Indicator extends Activity {
	/**
	 * 创建流程标记节点
	 * 
	 * @param id
	 */
	public Indicator(String id) {
		super(id);
	}

	@Override
	public String scripting() {
		return "";
	}
}
