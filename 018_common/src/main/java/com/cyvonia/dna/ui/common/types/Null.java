package com.cyvonia.dna.ui.common.types;

/**
 * The value "null" as the client takes it (JSON null), where a Java null
 * means "no value".
 */
public final class Null {

	public static final Null INSTANCE = new Null();

	private Null() {
	}

	@Override
	public String toString() {
		return "null";
	}
}
