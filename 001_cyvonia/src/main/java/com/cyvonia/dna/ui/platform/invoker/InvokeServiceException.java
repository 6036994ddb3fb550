/*
 * Wraps the cause of a failed service call so it can be passed to the invoker.
 */
package com.cyvonia.dna.ui.platform.invoker;

public class InvokeServiceException extends Exception {

	public InvokeServiceException(Throwable throwable) {
		super(throwable);
	}

}
