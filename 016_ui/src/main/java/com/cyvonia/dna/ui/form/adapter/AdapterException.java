/*
 * Checked exception that is the parent of adapter warnings, errors and fatal errors, built from a
 * message or wrapping a cause.
 */
package com.cyvonia.dna.ui.form.adapter;

/**
 * 元素适配器处理表单元素时的异常（警告、错误、致命错误的父类）
 */
public class AdapterException extends Exception {
	private static final long serialVersionUID = 1L;

	public AdapterException(final String message) {
		super(message);
	}

	public AdapterException(final Throwable ex) {
		super(ex);
	}
}
