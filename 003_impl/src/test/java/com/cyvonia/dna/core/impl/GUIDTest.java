/*
 * Checks that ids survive the round trips through hex text, lowercase text, dashed text and bytes,
 * that bad text is refused, and that MD5 ids keep the digest's bytes in order.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyvonia.dna.core.type.GUID;

import org.junit.jupiter.api.Test;

class GUIDTest {

	@Test
	void idsParseBackFromTheirTextAndBytes() {
		GUID id = GUID.randomID();
		assertEquals(32, id.toString().length());
		assertEquals(id, GUID.valueOf(id.toString()));
		assertEquals(id, GUID.valueOf(id.toString().toLowerCase()));
		assertEquals(id, GUID.valueOf(id.toBytes()));
		assertNotEquals(id, GUID.randomID());
		assertEquals(GUID.valueOf("0123456789abcdef0123456789ABCDEF"),
				GUID.valueOf("01234567-89ab-cdef-0123-456789abcdef"));
		assertThrows(IllegalArgumentException.class, () -> GUID.valueOf("xyz"));
		// The length is right but one digit is not hex, so parseUnsignedLong's
		// NumberFormatException comes out as IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> GUID.valueOf("0123456789abcdef0123456789abcdeg"));
	}

	@Test
	void md5IdsAreTheDigestOfTheText() throws Exception {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", GUID.MD5Of("abc").toString());
		// toBytes must give back the raw digest, which shows that valueOf(bytes) and toBytes keep
		// the byte order.
		assertArrayEquals(java.security.MessageDigest.getInstance("MD5").digest("x".getBytes("UTF-8")),
				GUID.MD5Of("x").toBytes());
	}
}
