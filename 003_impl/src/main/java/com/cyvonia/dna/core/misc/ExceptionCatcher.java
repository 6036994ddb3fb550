package com.cyvonia.dna.core.misc;

/**
 * Collects the exceptions of work that goes on after one of its steps fails.
 */
public interface ExceptionCatcher {

	public void catchException(Throwable e, Object sender);
}
