/*
 * Mutable point or size with public x and y fields; two points are equal when both coordinates
 * match.
 */
package com.cyvonia.dna.ui.wt.graphics;

import java.io.Serializable;

/**
 * 点或尺寸（x, y）
 */
public class Point implements Serializable {
	private static final long serialVersionUID = 20080722L;

	public int x;

	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof Point)) {
			return false;
		}
		Point p = (Point) object;
		return p.x == this.x && p.y == this.y;
	}

	@Override
	public int hashCode() {
		// XOR makes (1,2) and (2,1) hash the same, both 3, but equals still tells them apart.
		return x ^ y;
	}

	@Override
	public String toString() {
		return "Point {" + x + ", " + y + "}";
	}
}
