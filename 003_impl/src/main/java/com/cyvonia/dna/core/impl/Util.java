/*
 * Supplies the SQLException used for unsupported operations; the class has no instances.
 */
package com.cyvonia.dna.core.impl;

import java.sql.SQLException;

final class Util {
	private Util() { }

	/**
	 * Returns the exception rather than throwing it, so callers write throw Util.unsupported().
	 */
	final static SQLException unsupported() {
		return new SQLException("Unsupported in DNA");
	}
}
