/*
 * Binds the generic statement wrapper to plain Statement, adding nothing further.
 */
package com.cyvonia.dna.core.impl;

import java.sql.Statement;

final class StatementWrapper extends AbstractStatementWrapper<Statement> {

	StatementWrapper(final Statement inner) {
		super(inner);
	}
}
