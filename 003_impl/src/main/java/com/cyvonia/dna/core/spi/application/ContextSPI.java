package com.cyvonia.dna.core.spi.application;

import com.cyvonia.dna.core.Context;

/**
 * The side of a context that its creator drives.
 */
public interface ContextSPI extends Context {

	/**
	 * Records a failure of the work under way: the transaction ends in a
	 * rollback.
	 */
	public void exception(Throwable e);

	/**
	 * Ends the transaction under way (commit, or rollback after an exception)
	 * and starts the next one.
	 */
	public void resolveTrans();

	/**
	 * Ends the context; it can't be used after.
	 */
	public void dispose();
}
