/*
 * Adapter exception variant that carries either a message or a wrapped cause.
 */
package com.cyvonia.dna.ui.form.adapter;

/**
 * 节点适配器缺陷异常 
 * 
 *
 */
public class AdapterWarningException extends AdapterException {

	private static final long serialVersionUID = 1L;

	public AdapterWarningException(final String message) {
		super(message);
	}

	public AdapterWarningException(final Throwable ex) {
		super(ex);
	}
}
