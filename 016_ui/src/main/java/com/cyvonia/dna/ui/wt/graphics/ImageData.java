/*
 * Holds a byte array together with an offset and length that mark the valid slice.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 图像的字节数据（一段字节数组）
 */
public class ImageData implements Serializable {
	private static final long serialVersionUID = 20080722L;

	private byte[] bytes;

	private int offset;

	private int length;

	public ImageData(byte[] bytes) {
		this.setBytes(bytes);
	}

	/**
	 * The slice is stored as given, without checking it against the array bounds.
	 */
	public ImageData(byte[] bytes, int offset, int length) {
		this.bytes = bytes;
		this.offset = offset;
		this.length = length;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/**
	 * 获得有效部分的字节
	 */
	public byte[] getRealBytes() {
		// Returns the array itself when the slice covers all of it, otherwise a copy; offset 2
		// with length 3 copies bytes[2] to bytes[4].
		if (offset == 0 && length == bytes.length) {
			return bytes;
		}
		byte[] result = new byte[length];
		System.arraycopy(bytes, offset, result, 0, length);
		return result;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
		this.offset = 0;
		// A null array gives offset 0 and length 0.
		this.length = bytes == null ? 0 : bytes.length;
	}
}
