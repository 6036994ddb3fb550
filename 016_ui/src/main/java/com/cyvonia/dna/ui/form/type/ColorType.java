/*
 * Wraps a Color built from a hexadecimal string, writing it as a constructor call for source and
 * as a zero-padded hex string for display.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.Color;

public class ColorType extends Type<Color> {

	private Color value = new Color();

	public ColorType() {
	}

	public ColorType(String value) {
		this.valueOf(value);
	}

	@Override
	public String toStringSource() {
		return new StringBuilder("new Color(")
				.append(String.valueOf(value.getColor())).append(")")
				.toString();
	}

	@Override
	public String toStringValue() {
		// The width-6 format pads with spaces, which are then turned into zeros, so a color of
		// 0xff prints as "0000ff".
		return String.format("%6x", value.getColor()).replace(" ", "0");
	}

	@Override
	public Color value() {
		return value;
	}

	@Override
	public void valueOf(String value) {
	    this.valueOf(value, null);
	}

	@Override
	public String getName() {
		return "Color" ;
	}

	@Override
	public void valueOf(String value, Color def) {
		try {
			this.value = new Color(Integer.parseInt(value, 16));
		} catch (Exception e) {
		    this.value = def;
		}
	}

    @Override
    public Class<?> getValueClass() {
        return Color.class;
    }
}
