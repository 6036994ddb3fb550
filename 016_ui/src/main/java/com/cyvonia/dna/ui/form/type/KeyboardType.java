/*
 * Combines space-separated JWT constant names into one int mask by OR-ing the values read through
 * reflection, and keeps the original text for display.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.common.constants.JWT;

import java.lang.reflect.Field;

public class KeyboardType extends Type<Integer> {
	private int value;
	private String strValue;

	public KeyboardType() {

	}

	public KeyboardType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "int";
	}

	@Override
	public Class<?> getValueClass() {
		return int.class;
	}

	@Override
	public String toStringSource() {
		return String.valueOf(value);
	}

	@Override
	public String toStringValue() {
		return strValue;
	}

	@Override
	public Integer value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, 0);
	}

	@Override
    public void valueOf(String value, Integer def) {
		if (value != null) {
			this.strValue = value;
			String strs[] = value.split(" ");
			this.value = 0;
			for (String str : strs) {
				try {
					// Names are looked up exactly as written, with no case change or prefix;
					// unknown names and the empty tokens left by doubled spaces throw and are
					// skipped, so they add no bits.
					Field f = JWT.class.getField(str);
					this.value |= f.getInt(null);
				} catch (Exception e) {

				}
			}
		} else{
		    this.value = def;
		    this.strValue = null;
		}
	}
}
