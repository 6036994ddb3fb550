/*
 * Converts form attribute strings to int or boolean values, and falls back to a default whenever
 * the input is null or cannot be read.
 */
package com.cyvonia.dna.ui.form.type;

/**
 * 表单属性值的转换，带缺省值
 */
public class DefaultValue {

	public static int integerOf(String value) {
		return integerOf(value, 0);
	}

	public static int integerOf(String value, int def) {
		if (value == null) {
			return def;
		}
		// Surrounding whitespace is trimmed first, so " 12 " gives 12, while "12px" or "" throws
		// and yields def.
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int integerOf(Integer value, int def) {
		return value == null ? def : value.intValue();
	}

	public static boolean booleanOf(String value) {
		return booleanOf(value, false);
	}

	public static boolean booleanOf(String value, boolean def) {
		if (value == null) {
			return def;
		}
		// Only "true" or "false" are recognized, in any letter case and after trimming; "yes" or
		// "1" yield def.
		value = value.trim();
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}
}
