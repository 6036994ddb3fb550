package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.spi.application.ContextSPI;

import java.sql.SQLException;

/**
 * The core's side of a context: the transaction its work runs in, held by its
 * database adapter. The contexts opened under another one share its
 * transaction (a session's situation and the situations of its layers), so
 * the failure of any of them rolls the work of all back.
 * 
 * @param <TApplication>
 *            the application the context runs in
 * @param <TSession>
 *            the session the context belongs to
 * @param <TParent>
 *            the kind of context it is opened under
 */
abstract class ContextImpl<TApplication extends ApplicationImpl, TSession extends SessionImpl, TParent extends ContextImpl<?, ?, ?>>
		implements ContextSPI {

	/**
	 * the application whose data source the transaction uses
	 */
	final TApplication app;

	/**
	 * the context this one is opened under, null if none
	 */
	final TParent parentContext;

	private DBAdapterImpl dbAdapter;

	ContextImpl(final TApplication app, final TParent parentContext) {
		this.app = app;
		this.parentContext = parentContext;
	}

	/**
	 * The adapter that holds the transaction of the context.
	 */
	final DBAdapterImpl getDBAdapter() {
		if (this.parentContext != null) {
			return this.parentContext.getDBAdapter();
		}
		synchronized (this) {
			if (this.dbAdapter == null) {
				this.dbAdapter = new DBAdapterImpl(this.app);
			}
			return this.dbAdapter;
		}
	}

	/**
	 * Marks the transaction to end in a rollback.
	 */
	final void transFailed() {
		this.getDBAdapter().failed = true;
	}

	/**
	 * Ends the transaction: commits it, or rolls it back when the work failed.
	 */
	final void resolveDBTrans(final boolean failed) {
		try {
			this.getDBAdapter().resolveTrans(failed);
		} catch (final SQLException e) {
			throw new IllegalStateException("ending the transaction", e);
		}
	}
}
