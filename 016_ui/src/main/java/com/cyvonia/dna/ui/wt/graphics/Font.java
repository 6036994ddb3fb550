/*
 * Mutable font made of a size, a name and a style; equality, hash and toString all use the three
 * fields.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 字体（字号、字体名、风格位）
 */
public class Font implements Serializable {
	private static final long serialVersionUID = 20080722L;

	public static final Font DEFAULT = new Font(9, "宋体", 0);

	private int size;

	private String name;

	private int style;

	public Font() {
	}

	public Font(int size, String name, int style) {
		this.size = size;
		this.name = name;
		this.style = style;
	}

	/**
	 * Same as the (size, name, style) constructor, with the arguments in a different order.
	 */
	public Font(String name, int size, int style) {
		this(size, name, style);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Font)) {
			return false;
		}
		Font f = (Font) object;
		// Two fonts with null names compare equal on the name.
		return f.size == size && f.style == style
				&& (name == null ? f.name == null : name.equals(f.name));
	}

	@Override
	public int hashCode() {
		return size ^ style ^ (name == null ? 0 : name.hashCode());
	}

	@Override
	public String toString() {
		// Prints the name, size and style joined by commas; DEFAULT ends in ",9,0", and a null
		// name prints as "null".
		return name + "," + size + "," + style;
	}
}
