/*
 * Adapter exception variant that carries either a message or a wrapped cause.
 */
package com.cyvonia.dna.ui.form.adapter;

public class AdapterErrorException extends AdapterException {

	private static final long serialVersionUID = 1L;

	public AdapterErrorException(final String message) {
		super(message);
	}

	public AdapterErrorException(final Throwable ex) {
		super(ex);
	}
}
