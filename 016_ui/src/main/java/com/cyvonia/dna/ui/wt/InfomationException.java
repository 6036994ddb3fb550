/*
 * Unchecked exception carrying an informational message; its three constructors mirror
 * RuntimeException's message, message-plus-cause and cause-only forms.
 */
package com.cyvonia.dna.ui.wt;

public class InfomationException extends RuntimeException {

	private static final long serialVersionUID = -3131398131550932778L;

	public InfomationException(String message) {
		super(message);
	}

	public InfomationException(String message, Throwable cause) {
		super(message, cause);
	}

	public InfomationException(Throwable cause) {
		super(cause);
	}
}
