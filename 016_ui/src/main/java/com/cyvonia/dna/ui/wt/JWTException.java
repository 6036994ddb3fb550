/*
 * Unchecked base exception for this UI layer, built with or without a message and extended by
 * PageNotFoundException.
 */
package com.cyvonia.dna.ui.wt;

public class JWTException extends RuntimeException {

	static final long serialVersionUID = 20080818L;

	public JWTException() {
		super();
	}

	/**
	 * @param message
	 */
	public JWTException(String message) {
		super(message);
	}
}
