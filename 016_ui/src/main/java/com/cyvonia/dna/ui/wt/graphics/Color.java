/*
 * Mutable 0xRRGGBB color whose equality and hash rest on the single int, with a set of named
 * constant colors.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 颜色，值为0xRRGGBB
 */
public class Color implements Serializable {
	private static final long serialVersionUID = 20080722L;

	public static final Color COLOR_WHITE = new Color(0xFFFFFF);
	public static final Color COLOR_BLACK = new Color(0x000000);
	public static final Color COLOR_RED = new Color(0xFF0000);
	public static final Color COLOR_GREEN = new Color(0x008000);
	public static final Color COLOR_BLUE = new Color(0x0000FF);
	public static final Color COLOR_GRAY = new Color(0x808080);
	public static final Color COLOR_LIGHTGRAY = new Color(0xD3D3D3);
	public static final Color COLOR_DEEPSKYBLUE = new Color(0x00BFFF);
	public static final Color COLOR_ORANGERED = new Color(0xFF4500);
	public static final Color COLOR_LIGHTYELLO = new Color(0xFFFFE0);
	public static final Color COLOR_LIGHTCYAN = new Color(0xE0FFFF);

	/**
	 * The value is not masked, so bits above 0xFFFFFF are kept and also take part in equality.
	 */
	private int color;

	public Color() {
	}

	public Color(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Color && ((Color) object).color == this.color;
	}

	@Override
	public int hashCode() {
		return color;
	}

	@Override
	public String toString() {
		// %6x pads with spaces to six characters, and replacing the spaces with '0' turns 0x00BFFF
		// into "#  bfff" and then "#00bfff"; the hex digits come out lowercase.
		return String.format("#%6x", color).replace(" ", "0");
	}
}
