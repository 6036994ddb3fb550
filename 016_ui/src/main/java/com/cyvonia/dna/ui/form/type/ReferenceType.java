/*
 * Holds a reference written as #name or #a.b.c and turns it into Java getter and setter source.
 * The stored value has the leading '#' removed, and toStringValue puts one back. isReference lets
 * the factory in Type decide whether a text is such a reference.
 */
package com.cyvonia.dna.ui.form.type;

public class ReferenceType extends Type<String> {
	private String value;

	public ReferenceType() {

	}

	public ReferenceType(String str) {
		this.valueOf(str);
	}

	public String getName() {
		return null;
	}

	@Override
	public boolean isExtend() {
		return true;
	}

	@Override
	public Class<?> getValueClass() {
		return String.class;
	}

	/**
	 * Each dot becomes a getter call on the next name, whose case is left unchanged: "a.b.c" gives
	 * "a.getb().getc()". A name without dots is returned as is.
	 */
	public String toStringSource() {
		StringBuilder result = new StringBuilder();
		int i = 0;
		int len = this.value.length();
		boolean mFirst = true;// 是否第一个点
		while (i < len) {
			char c = this.value.charAt(i);
			if (c == '.') {
				if (mFirst)
					result.append(".get");
				else
					result.append("().get");
				mFirst = false;
			} else {
				result.append(c);
			}
			i++;
		}
		if(!mFirst)result.append("()");
		return result.toString();
	}

	public String toSeterSource(String text) {
		StringBuilder result = new StringBuilder();
		int i = 0;
		int len = this.value.length();
		// Remembers where in the output the last dot was written, so that the 'g' after it can
		// become 's'.
		int dotIndex = -1;
		while (i < len) {
			char c = this.value.charAt(i);
			if (c == '.') {
				if (dotIndex == -1) {
					dotIndex = result.length();
					result.append(".get");
				} else {
					// The +2 skips the "()" that is written before the new dot.
					dotIndex = result.length() + 2;
					result.append("().get");
				}
			} else {
				result.append(c);
			}
			i++;
		}

		// Trace for "a.b.c" with text v: the output "a.getb().get" has its last dot at 8, so index
		// 9 becomes 's', giving "a.getb().setc(v)". A plain "x" gives "x=v".
		if (dotIndex >= 0) {
			result.setCharAt(dotIndex + 1, 's');// 设置
			result.append("(");
			result.append(text);
			result.append(")");
		} else {
			result.append("=" + text);
		}
		return result.toString();
	}

	public String toGeterSource() {
		return this.toStringSource();
	}

	public String toStringValue() {
		return new StringBuilder("#").append(value).toString();
	}

	public String value() {
		return this.value;
	}

	/**
	 * Drops the first character whatever it is, while the two-argument form strips every leading
	 * '#'.
	 */
	public void valueOf(String texts) {
		this.value = texts.substring(1);
	}

	public void valueOf(String texts, String defVlaue) {
		if (texts != null) {
			int index = 0;
			while (texts.charAt(index) == '#')
				index++;
			this.value = texts.substring(index);
		} else
			this.value = defVlaue;
	}

	/**
	 * True only for text of three or more characters that starts with a single '#'. "#ab"
	 * qualifies; "#a" and "##ab" do not.
	 */
	public static boolean isReference(String src) {
		if (src == null || src.length() <= 2 || src.charAt(0) != '#'
				|| src.charAt(1) == '#')
			return false;
		return true;
	}
}
