/*
 * Parses a space-separated border description into a CBorder and renders it as a constructor call
 * with thickness, style and color in that order.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.CBorder;

public class BorderType extends Type<CBorder> {

	private CBorder value = null;

	public BorderType() {

	}

	public BorderType(String source) {
		this.valueOf(source);
	}

	@Override
	public String getName() {
		return "Border";
	}

	@Override
	public String toStringSource() {
		if (value == null) {
			return "null";
		}
		return "new CBorder(".concat(String.valueOf(value.getThick())).concat(",")
				.concat(String.valueOf(value.getStyle())).concat(",").concat(String.valueOf(value.getColor()))
				.concat(")");
	}

	@Override
	public String toStringValue() {
		return null;
	}

	@Override
	public CBorder value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, new CBorder());
	}

	@Override
	public void valueOf(String value, CBorder def) {
		// Only a null string yields def; any other string builds a fresh CBorder, so "dashed 2
		// ff0000" gives style 2, thickness 2 and a color parsed from hex by ColorType.
		if (value != null) {
			this.value = new CBorder();
			String str[] = value.split(" ");
			if (str.length > 0) {
				if (str[0].equals("dotted")) {
					this.value.setStyle(1);
				} else if (str[0].equals("dashed")) {
					this.value.setStyle(2);
				} else {
					this.value.setStyle(0);
				}
			}
			if (str.length > 1) {
				try {
					// A non-numeric thickness is ignored, keeping whatever thickness a new CBorder
					// starts with.
					this.value.setThick(Integer.parseInt(str[1]));
				} catch (Exception e) {

				}
			}

			if (str.length > 2) {
				ColorType t = new ColorType(str[2]);
				this.value.setColor(t.value().getColor());
			}

		}else {
		    this.value = def;
		}

	}

    @Override
    public Class<?> getValueClass() {
        return com.cyvonia.dna.ui.wt.graphics.CBorder.class;
    }

}
