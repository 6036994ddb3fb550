/*
 * Holds a plain string; value and toStringValue return it as stored, and toStringSource turns it
 * into a quoted Java string literal.
 */
package com.cyvonia.dna.ui.form.type;

import java.io.StringWriter;

public class StringType extends Type<String> {
	private String value;

	public StringType() {

	}

	public StringType(String value) {
		this.value = value;
	}

	public String getName() {
		return "String";
	}

	@Override
	public Class<?> getValueClass(){
		return String.class;
	}

	/**
	 * Escapes only the quote, backslash, CR, LF and tab, so a"b becomes "a\"b". All other
	 * characters, other control characters included, are copied unchanged, and a null value
	 * becomes the literal null.
	 */
	public String toStringSource() {
		if (value == null)
			return "null";
		// 转换字符
		StringWriter out = new StringWriter();
		out.append("\"");
		int i = 0;
		int num = value.length();
		while (i < num) {
			char s = value.charAt(i++);
			switch (s) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				out.append(s);
			}
		}
		out.append("\"");
		return out.toString();
	}

	public String toStringValue() {
		return this.value;
	}

	public String value() {
		return this.value;
	}

	public void valueOf(String texts) {
		this.valueOf(texts, null);
	}

	/**
	 * Stores the text as given, null included; the default plays no part.
	 */
	public void valueOf(String texts, String defValue) {
		this.value = texts;
	}
}
