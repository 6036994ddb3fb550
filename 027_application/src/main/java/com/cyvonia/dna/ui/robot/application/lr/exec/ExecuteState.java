/*
 * Run states of a runner or action, each with a display title shown in the result tables.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

public enum ExecuteState {
	NA("未执行"), EXECUTING("执行中"), SUCCESS("成功"), FAILURE("失败");

	private String title;

	private ExecuteState(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
