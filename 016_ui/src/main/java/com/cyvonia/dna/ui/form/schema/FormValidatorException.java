/*
 * Checked exception for form validation failures, such as a schema that cannot load or a form that
 * cannot be read, with message, cause, or both.
 */
package com.cyvonia.dna.ui.form.schema;

/**
 * 表单校验失败（模式不能加载、表单不能读取等）
 */
public class FormValidatorException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormValidatorException(String message) {
		super(message);
	}

	public FormValidatorException(Throwable cause) {
		super(cause);
	}

	public FormValidatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
