/*
 * Resolves a cursor name to a Cursor by reading a matching public static int constant on JWT
 * through reflection.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.graphics.Cursor;

import java.lang.reflect.Field;

public class CursorType extends Type<Cursor> {
	private Cursor value = new Cursor(0);

	public CursorType() {

	}

	public CursorType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "Cursor" ;
	}

	@Override
	public String toStringSource() {
		return new StringBuilder("new Cursor(")
			.append(String.valueOf(value))
			.append(")")
			.toString();
	}

	@Override
	public String toStringValue() {
		return null;
	}

	@Override
	public Cursor value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, new Cursor(0));
	}

	@Override
	public void valueOf(String value, Cursor def) {
		if (value != null) {
			try {
				// The name is upper-cased and prefixed, so "wait" looks up a field named
				// CURSOR_WAIT; if no such field exists or it cannot be read as an int, the
				// exception is swallowed and the current value is kept.
				Field f = JWT.class.getField("CURSOR_"
						.concat(value.toUpperCase()));
				this.value = new Cursor(f.getInt(null));
			} catch (Exception e) {

			}
		} else {
		    this.value = def;
		}
	}

	@Override
    public Class<?> getValueClass() {
        return Cursor.class;
    }
}
