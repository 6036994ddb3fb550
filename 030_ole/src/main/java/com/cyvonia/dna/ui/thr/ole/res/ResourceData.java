package com.cyvonia.dna.ui.thr.ole.res;

/**
 * The bytes of a resource given in memory.
 */
public class ResourceData {

	private byte[] bytes;

	public ResourceData(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
