/*
 * Parses a comma-separated font description into a Font and renders it as a constructor call of
 * size, name and style, with the name quoted through StringType's source form.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.Font;

public class FontType extends Type<Font> {

	private Font value = null;

	public FontType(String value) {
		this.valueOf(value);
	}

	@Override
	public String getName() {
		return "Font";
	}

	@Override
	public String toStringSource() {
		if (value == null) {
			return "null";
		}
		return "new Font(".concat(String.valueOf(value.getSize())).concat(",")
				.concat(new StringType(value.getName()).toStringSource())
				.concat(",").concat(String.valueOf(value.getStyle()))
				.concat(")");
	}

	@Override
	public String toStringValue() {
		return null;
	}

	@Override
	public Font value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
		this.valueOf(value, null);
	}

	@Override
	public void valueOf(String value, Font def) {
		// Only null yields def; otherwise a new Font is filled part by part, so "Serif,12,bold
		// italic" sets name Serif, size 12 and ORs style bits 2 and 4 onto the new Font's starting
		// style.
		if (value != null) {
			this.value = new Font();
			String str[] = value.split(",");
			if (str.length > 0) {
				this.value.setName(str[0]);
			}
			if (str.length > 1) {
				try {
					// A non-numeric size is ignored and the Font keeps its starting size.
					this.value.setSize(Integer.parseInt(str[1]));
				} catch (Exception e) {

				}
			}
			// style flags: bold 2, italic 4, underline 8, strike-through 0x10
			if (str.length > 2) {
				// Each word is found by substring search anywhere in the third part, so the order
				// of the words and the separators between them do not matter.
				if (str[2].indexOf("bold") >= 0) {
					this.value.setStyle(this.value.getStyle() | 2);
				}
				if (str[2].indexOf("italic") >= 0) {
					this.value.setStyle(this.value.getStyle() | 4);
				}
				if (str[2].indexOf("underline") >= 0) {
					this.value.setStyle(this.value.getStyle() | 8);
				}
				if (str[2].indexOf("inline") >= 0) {
					this.value.setStyle(this.value.getStyle() | 0x10);
				}
			}
		} else {
		    this.value = def;
		}

	}

	@Override
	public Class<?> getValueClass() {
		return com.cyvonia.dna.ui.wt.graphics.Font.class;
	}
}
