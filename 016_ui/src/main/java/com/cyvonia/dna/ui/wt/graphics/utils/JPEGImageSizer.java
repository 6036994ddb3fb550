/*
 * Reads a JPEG stream's marker segments to find the width and height without decoding pixels.
 * scanHeader checks the FF D8 start, then walks markers, skipping segments and passing frame
 * headers to processSOFn, which stores height and width in fields that computeSize reads.
 */
package com.cyvonia.dna.ui.wt.graphics.utils;

import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.IOException;

public class JPEGImageSizer extends ImageSizer {
	public static final JPEGImageSizer INSTANCE = new JPEGImageSizer();
	private short height;
	private short width;

	private JPEGImageSizer() {
	}

	@Override
	public Dimension computeSize(DataInputStream in) throws IOException {
		scanHeader(in);
		return new Dimension(width, height);
	}

	/**
	 * Read the SOI marker (0xFF 0xD8)
	 */
	private byte firstMarker(DataInputStream in) throws IOException {
		byte c1 = in.readByte();
		byte c2 = in.readByte();
		// Bytes are signed here: -1 is 0xFF and -40 is 0xD8 (256 - 40 = 216).
		if (c1 != -1 || c2 != -40)
			throw new IOException();
		return c2;
	}

	/**
	 * Skip to the next 0xFF and any fill bytes, then return the marker code
	 */
	private byte nextMarker(DataInputStream in) throws IOException {
		byte c;
		int discardedBytes;
		c = in.readByte();
		for (discardedBytes = 0;; discardedBytes++) {
			if (c == -1)
				break;
			c = in.readByte();
		}
		// After the first 0xFF, further 0xFF fill bytes are consumed; for input 00 FF FF E0 this
		// returns E0, that is -32.
		while (true) {
			c = in.readByte();
			if (c != -1)
				return c;
		}
	}

	private byte scanHeader(DataInputStream in) throws IOException {
		byte marker;
		marker = firstMarker(in);
		if (marker != -40)
			throw new IOException();
		// Scanning stops at EOI (-39, 0xD9) or SOS (-38, 0xDA); a stream that ends first throws
		// EOFException.
		for (;;) {
			marker = nextMarker(in);
			switch (marker) {
			default:
				skipVariable(in);
				break;
			case -64:
			case -63:
			case -62:
			case -61: // SOFs
			case -59:
			case -58:
			case -57:
			case -55:
			case -54:
			case -53:
			case -51:
			case -50:
			case -49:
				processSOFn(in, marker);
				break;
			case -39:
				return marker;
			case -38:
				return marker;
			case -20:
			case -2:
				skipVariable(in);
				break;
			}
		}
	}

	private void skipVariable(DataInputStream in) throws IOException {
		int length;
		// The length counts its own two bytes, so a length of 16 skips 14 more.
		length = in.readShort();
		if (length < 2)
			throw new IOException();
		length -= 2;
		in.skipBytes(length);
	}

	/**
	 * Process a SOFn marker
	 */
	private void processSOFn(DataInputStream in, byte marker) throws IOException {
		int ci;

		// Skips length and precision; height precedes width, then three bytes per component.
		in.readShort();
		in.readByte();
		height = in.readShort(); // image height
		width = in.readShort(); // image width
		byte num_components = in.readByte();
		for (ci = 0; ci < num_components; ci++) {
			in.readByte();
			in.readByte();
			in.readByte();
		}
	}
}
