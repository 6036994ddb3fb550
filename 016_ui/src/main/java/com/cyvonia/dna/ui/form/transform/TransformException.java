/*
 * Checked exception for a failed form transform, carrying a message and optionally a cause.
 */
package com.cyvonia.dna.ui.form.transform;

/**
 * 表单转换失败
 */
public class TransformException extends Exception {
	private static final long serialVersionUID = 1L;

	public TransformException(String message) {
		super(message);
	}

	public TransformException(String message, Throwable cause) {
		super(message, cause);
	}
}
