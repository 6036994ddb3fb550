/*
 * Bean carrying only a mutable id, which is null until setId is called.
 */
package com.cyvonia.dna.ui.robot.runtime.model;

/**
 * 测试用例
 */
public class TestCase implements Identifiable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
