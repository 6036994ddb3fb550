/*
 * A builder exception built from a message or a wrapped cause, adding no state beyond
 * BuilderException.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

/**
 * 表示脚本生成过程中，遇到警告。即认为执行过程可以继续，但是可能会获得非期望的结果。
 *
 */
public class BuilderWarningException extends BuilderException {
	private static final long serialVersionUID = 1L;

	public BuilderWarningException(String message) {
		super(message);
	}

	public BuilderWarningException(Throwable ex) {
		super(ex);
	}
}
