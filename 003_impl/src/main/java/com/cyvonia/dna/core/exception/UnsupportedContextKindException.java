package com.cyvonia.dna.core.exception;

/**
 * The session can't give a context of the kind asked.
 */
public class UnsupportedContextKindException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedContextKindException(final String message) {
		super(message);
	}
}
