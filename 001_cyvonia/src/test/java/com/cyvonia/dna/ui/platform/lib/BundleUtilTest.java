/*
 * Checks that BundleUtil.compare orders dotted versions part by part as numbers, not as text, so
 * 1.0.9 comes below 1.0.10.
 */
package com.cyvonia.dna.ui.platform.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BundleUtilTest {

	@Test
	void versionsCompareNumberByNumber() {
		assertEquals(0, BundleUtil.compare("1.0.10", "1.0.10"));
		assertEquals(-1, BundleUtil.compare("1.0.9", "1.0.10"));
		assertEquals(1, BundleUtil.compare("1.10.0", "1.9.99"));
		assertEquals(-1, BundleUtil.compare("0.0.0", "1.0.0"));
	}
}
