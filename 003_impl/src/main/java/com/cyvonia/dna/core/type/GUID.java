/*
 * Holds a 128-bit id as two longs, the first and the last eight bytes read big-endian, and
 * converts it to and from 16 bytes and 32 hex digits. Random ids and MD5 ids both pass through the
 * byte form. Random ids draw their bytes from one shared SecureRandom. valueOf(byte[]) and toBytes
 * undo each other. equals and hashCode look only at the two longs.
 */
package com.cyvonia.dna.core.type;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * A 128-bit id, written as 32 hex digits.
 */
public final class GUID implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private static final SecureRandom random = new SecureRandom();

	private final long most;

	private final long least;

	private GUID(final long most, final long least) {
		this.most = most;
		this.least = least;
	}

	public static GUID randomID() {
		final byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return valueOf(bytes);
	}

	/**
	 * The id of the 32 hex digits (dashes, as in 8-4-4-4-12, are skipped).
	 * 
	 * @throws IllegalArgumentException
	 *             the text is no id
	 */
	public static GUID valueOf(final String text) {
		// Dashes are removed wherever they stand, so any grouping passes as long as 32 digits
		// remain. parseUnsignedLong then reads each half of 16 digits in either case, and a first
		// digit of 8 or above may set the sign bit.
		final String hex = text.trim().replace("-", "");
		if (hex.length() != 32) {
			throw new IllegalArgumentException("not a GUID: " + text);
		}
		try {
			return new GUID(Long.parseUnsignedLong(hex.substring(0, 16), 16),
					Long.parseUnsignedLong(hex.substring(16), 16));
		} catch (final NumberFormatException e) {
			throw new IllegalArgumentException("not a GUID: " + text, e);
		}
	}

	/**
	 * Folds bytes 0 to 7 into most and bytes 8 to 15 into least, with the first byte highest:
	 * bytes 01 02 03 04 05 06 07 08 give most 0x0102030405060708. The & 0xFF keeps a negative byte
	 * from sign-extending over the bits already shifted in.
	 */
	public static GUID valueOf(final byte[] bytes) {
		if (bytes.length != 16) {
			throw new IllegalArgumentException("a GUID has 16 bytes");
		}
		long most = 0, least = 0;
		for (int i = 0; i < 8; i++) {
			most = (most << 8) | (bytes[i] & 0xFF);
			least = (least << 8) | (bytes[i + 8] & 0xFF);
		}
		return new GUID(most, least);
	}

	/**
	 * The id of the MD5 digest of the text's UTF-8 bytes: the same text gives
	 * the same id.
	 */
	public static GUID MD5Of(final String text) {
		try {
			return valueOf(MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8)));
		} catch (final NoSuchAlgorithmException e) {
			// Every Java SE platform must support MD5, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Undoes valueOf(byte[]): step i writes the i-th lowest byte of each long, counting from the
	 * end of its half, so the lowest byte of most lands at index 7.
	 */
	public byte[] toBytes() {
		final byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			bytes[7 - i] = (byte) (this.most >>> (8 * i));
			bytes[15 - i] = (byte) (this.least >>> (8 * i));
		}
		return bytes;
	}

	@Override
	public String toString() {
		// %016X prints each long as 16 unsigned uppercase hex digits, zero-padded, so the text
		// always has 32 digits and parses back through valueOf(String).
		return String.format("%016X%016X", this.most, this.least);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof GUID)) {
			return false;
		}
		final GUID other = (GUID) obj;
		return this.most == other.most && this.least == other.least;
	}

	@Override
	public int hashCode() {
		return (int) (this.most ^ (this.most >>> 32) ^ this.least ^ (this.least >>> 32));
	}
}
