/*
 * Immutable cursor value holding an int index; two cursors are equal when the indexes match, and
 * toString prints the bare number.
 */
package com.cyvonia.dna.ui.wt.graphics;

import com.cyvonia.dna.ui.common.constants.JWT;

import java.io.Serializable;

/**
 * 鼠标样式，值为JWT.CURSOR_ARRAY的下标
 */
public class Cursor implements Serializable {
	private static final long serialVersionUID = 20080722L;

	/**
	 * Shared cursor for the hand index.
	 */
	public static final Cursor HAND = new Cursor(JWT.CURSOR_HAND);

	private int cursor;

	public Cursor(int cursor) {
		this.cursor = cursor;
	}

	public int getCursor() {
		return cursor;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Cursor && ((Cursor) object).cursor == this.cursor;
	}

	@Override
	public int hashCode() {
		return cursor;
	}

	@Override
	public String toString() {
		return String.valueOf(cursor);
	}
}
