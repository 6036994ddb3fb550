/*
 * Adapter exception variant that carries either a message or a wrapped cause.
 */
package com.cyvonia.dna.ui.form.adapter;

/**
 * 节点适配器异常 
 * 
 *
 */
public class AdapterFatalException extends AdapterException {

	private static final long serialVersionUID = 1L;

	public AdapterFatalException(final String message) {
		super(message);
	}

	public AdapterFatalException(final Throwable ex) {
		super(ex);
	}
	
}
