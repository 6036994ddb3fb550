package com.cyvonia.dna.core.exception;

/**
 * What was asked for is not there.
 */
public class MissingObjectException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MissingObjectException(final String message) {
		super(message);
	}
}
