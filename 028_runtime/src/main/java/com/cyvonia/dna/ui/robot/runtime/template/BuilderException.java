/*
 * Checked exception for script-building failures, carrying either a message or a wrapped cause.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

/**
 * 表示脚本生成过程中遇到的异常。
 *
 */
public class BuilderException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuilderException(String message) {
		super(message);
	}

	public BuilderException(Throwable ex) {
		super(ex);
	}
}
