package com.cyvonia.dna.core.exception;

/**
 * The session's situation is open already.
 */
public class SituationReentrantException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SituationReentrantException() {
		super("the situation of the session is in use");
	}
}
