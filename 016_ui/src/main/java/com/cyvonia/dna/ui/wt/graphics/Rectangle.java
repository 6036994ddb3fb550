/*
 * Mutable rectangle with public fields; two rectangles are equal when all four fields match.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 矩形区域（x, y, width, height）
 */
public class Rectangle implements Serializable {
	private static final long serialVersionUID = 20080722L;

	public int x;

	public int y;

	public int width;

	public int height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int x, int y) {
		// The left and top edges count as inside and the right and bottom edges do not; for
		// (0,0,10,5), the point (9,4) is contained but (10,4) is not.
		return (x >= this.x) && (y >= this.y) && x < (this.x + width)
				&& y < (this.y + height);
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof Rectangle)) {
			return false;
		}
		Rectangle r = (Rectangle) object;
		return r.x == this.x && r.y == this.y && r.width == this.width
				&& r.height == this.height;
	}

	@Override
	public int hashCode() {
		// Rectangles with the same fields in a different order hash alike, for example (1,2,3,4)
		// and (2,1,3,4).
		return x ^ y ^ width ^ height;
	}

	@Override
	public String toString() {
		return "Rectangle {" + x + ", " + y + ", " + width + ", " + height + "}";
	}
}
