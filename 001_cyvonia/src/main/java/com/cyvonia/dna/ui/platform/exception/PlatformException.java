/*
 * Base of the platform's exceptions: getMessage returns the subclass's message, and subclasses
 * also supply advice and debugging text.
 */
package com.cyvonia.dna.ui.platform.exception;

/**
 * 平台异常：提供显示在主体区域中的信息、建议和调试信息
 */
public abstract class PlatformException extends Exception {

	private static final long serialVersionUID = 1L;

	public abstract String doGetMessage();

	public abstract String doGetAdvice();

	public abstract String getExceptionMessage();

	@Override
	public String getMessage() {
		return doGetMessage();
	}
}
