/*
 * Turns a space-separated list of style names into an int bit mask by looking each name up as a
 * public constant of JWT. toStringSource emits the mask as a number for Java source. toStringValue
 * gives null, so there is no text form to read back.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.common.constants.JWT;

import java.lang.reflect.Field;

public class StyleType extends Type<Integer> {
	private int value;

	public StyleType() {

	}

	public StyleType(String value) {
		this.valueOf(value);
	}

	public String toStringSource() {
		return String.valueOf(this.value);
	}

	public String toStringValue() {
		return null;
	}

	public String getName() {
		return "Style";
	}

	public Integer value() {
		return this.value;
	}

	public void valueOf(String texts) {
		this.valueOf(texts, (int) 0);
	}

	/**
	 * Starts from the default and ORs in each named constant, so "a b" yields defValue | JWT.A |
	 * JWT.B. Names are upper-cased first. Names with no such field, and empty pieces left by
	 * double spaces, throw and are silently skipped.
	 */
	public void valueOf(String texts, Integer defValue) {
		this.value = defValue;
		if (texts != null) {
			texts = texts.trim();
			if (texts.equals(""))
				return;

			String[] styles = texts.split(" ");
			for (String style : styles)
				try {
					Field field = JWT.class
							.getField(style.toUpperCase());
					if (field != null)
						this.value |= field.getInt(null);
				} catch (Exception ex) {
				}
		}
	}

	@Override
	public Class<?> getValueClass() {
		// This is the primitive int class, though value() returns Integer.
		return int.class;
	}
}
