/*
 * Converts a Point to and from the text "x,y" and renders it as a Java constructor call such as
 * new Point(3,4); a null point becomes "" as text and "null" as source.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.Point;

public class PointType extends Type<Point> {
	private Point value;
	public PointType() {
	}
	public PointType(String value) {
		this.valueOf(value);
	}
	public String getName() {
		return "Point";
	}

	@Override
	public Class<?> getValueClass() {
		return Point.class;
	}

	public String toStringSource() {
		if (this.value == null)
			return "null";
		else
			return new StringBuilder("new Point(")
					.append(this.value.x).append(",")
					.append(this.value.y)
					.append(")").toString();
	}

	public String toStringValue() {
		if (this.value == null)
			return "";
		else
			return new StringBuilder().append(this.value.x).append(",")
					.append(this.value.y).toString();
	}

	public Point value() {
		return this.value;
	}

	public void valueOf(String texts) {
		this.valueOf(texts, null);
	}

	/**
	 * Blank or null text, a missing part or a bad number all give the default. "3,4" yields (3,4),
	 * "3" fails on strs[1], and " 3,4" fails because parseInt does not trim. Parts after the
	 * second, as in "1,2,9", are ignored.
	 */
	public void valueOf(String texts, Point defVlaue) {
		if (texts == null || texts.trim().equals("")) {
			this.value = defVlaue;
			return;
		}
		String[] strs = texts.split(",");
		try {
			this.value = new Point(Integer.parseInt(strs[0]),
					Integer.parseInt(strs[1]));
		} catch (Exception ex) {
			this.value = defVlaue;
		}
	}

}
