/*
 * Item element that describes one region of an image area as a rectangle, a polygon of points or a
 * circle. Each shape has its own property, and setting one shape leaves the others untouched.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;

public class ImageAreaItemElement extends ItemElement {

	/**
	 * @param style
	 *            样式
	 */
	public ImageAreaItemElement(int style) {
		super(style);
	}

	/**
	 * @return 获取Rectangle类型的区域
	 */
	public Rectangle getRectangleBounds() {
		return (Rectangle) getProperty("rectangle_bounds");
	}

	public void setRectangleBounds(Rectangle value) {
		setProperty("rectangle_bounds", value);
	}

	/**
	 * @return 获取Polygon类型的区域
	 */
	public Point[] getPointsPosition() {
		return (Point[]) getProperty("polygon_points");
	}

	public void setPointsPosition(Point[] pos) {
		setProperty("polygon_points", pos);
	}

	public void setCircle(Point p, int r) {
		// The circle is stored as a comma-joined string, so point (10, 20) with r 5 gives 10,20,5.
		setProperty("circle_bounds", new StringBuilder().append(p.x).append(",")
				.append(p.y).append(",").append(r).toString());
	}

	public String getCircleInfo() {
		return (String) getProperty("circle_bounds");
	}

}
