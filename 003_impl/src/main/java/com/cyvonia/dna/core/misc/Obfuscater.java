package com.cyvonia.dna.core.misc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Hides secrets (passwords) kept in the settings files: the text there is
 * the Base64 form of the UTF-8 bytes, each XOR-ed with the key below.
 */
public final class Obfuscater {

	private static final byte[] KEY = "com.cyvonia.dna"
			.getBytes(StandardCharsets.US_ASCII);

	private Obfuscater() {
	}

	/**
	 * The text the obfuscated form hides.
	 * 
	 * @param plainIfInvalid
	 *            whether a value that is no obfuscated form is taken as it is
	 *            (else it throws IllegalArgumentException)
	 */
	public static String unobfuscate(final String obfuscated,
			final boolean plainIfInvalid) {
		if (obfuscated == null) {
			return null;
		}
		try {
			return new String(xor(Base64.getDecoder().decode(obfuscated.trim())),
					StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException e) {
			if (plainIfInvalid) {
				return obfuscated;
			}
			throw e;
		}
	}

	private static byte[] xor(final byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= KEY[i % KEY.length];
		}
		return bytes;
	}
}
