/*
 * Holds an array of points, stored as text like "1,2;3,4;" and rendered as Java source such as new
 * Point[]{new Point(1,2),new Point(3,4)}. Parsing hands each ;-separated piece to one PointType
 * and keeps only the points it accepts.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PointsType extends Type<Point[]> {
	private Point[] value;
	public PointsType() {

	}

	public PointsType(String str) {
		this.valueOf(str);
	}

	public String getName() {
		return "Point[]";
	}

	@Override
	public Class<?> getValueClass() {
		return Point[].class;
	}

	public String toStringSource() {
		if (value == null)
			return "null";
		StringBuilder result = new StringBuilder();
		result.append("new Point[]{");
		Point point;
		int i = 0;
		// The last point is written after the loop so that no comma follows it.
		for (; i < value.length - 1; ++i) {
			point = value[i];
			result.append("new Point(").append(point.x).append(",")
					.append(point.y).append("),");

		}
		point = value[i];
		result.append("new Point(").append(point.x).append(",").append(point.y)
				.append(")");
		result.append("}");
		return result.toString();
	}

	public String toStringValue() {
		if (this.value == null)
			return "";
		else {
			String result = "";
			for (int i = 0; i < value.length; ++i) {
				Point point = value[i];
				// Every point, the last one included, is followed by a semicolon.
				result = result + point.x + "," + point.y + ";";
			}
			return result;
		}
	}

	public Point[] value() {
		return this.value;
	}

	public void valueOf(String texts) {
		this.valueOf(texts, null);
	}

	public void valueOf(String texts, Point[] defVlaue) {
		if (texts == null || texts.trim().equals("")) {
			this.value = defVlaue;
		} else {
			List<Point> points = new ArrayList<Point>();
			PointType pointType = new PointType();
			// Pieces whose first comma is not after the first character are skipped.
			// valueOf(String) resets the reused PointType to a null default, so a piece that fails
			// to parse never keeps the previous point. For example, "1,2;x;3,a" yields just (1,2).
			for (String strPoint : texts.split(";")) {
				if (strPoint.indexOf(",") > 0) {
					pointType.valueOf(strPoint);
					if (pointType.value() != null)
						points.add(pointType.value());
				}
			}
			// Non-blank text always yields an array, possibly empty; only blank or null text uses
			// the default.
			this.value = points.toArray(new Point[points.size()]);
		}
	}
}
