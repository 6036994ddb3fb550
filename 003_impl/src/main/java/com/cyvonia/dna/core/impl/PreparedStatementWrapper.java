/*
 * Binds the generic prepared-statement wrapper to plain PreparedStatement, adding nothing further.
 */
package com.cyvonia.dna.core.impl;

import java.sql.PreparedStatement;

final class PreparedStatementWrapper
extends AbstractPreparedStatementWrapper<PreparedStatement> {

	PreparedStatementWrapper(final PreparedStatement inner) {
		super(inner);
	}

}
