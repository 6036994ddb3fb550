/*
 * Carries either a message or an underlying cause up through BuilderException and adds no state of
 * its own.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

/**
 * 表示脚本生成过程中，遇到绘制错误。
 *
 */
public class BuilderErrorException extends BuilderException {
	private static final long serialVersionUID = 1L;

	public BuilderErrorException(String message) {
		super(message);
	}

	public BuilderErrorException(Throwable ex) {
		super(ex);
	}
}
