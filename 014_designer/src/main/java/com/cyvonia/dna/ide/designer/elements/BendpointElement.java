/*
 * Serializable bend point of a link: its index in the link's bend point list and its location,
 * both replaceable through setters.
 */
package com.cyvonia.dna.ide.designer.elements;

import java.io.Serializable;

import org.eclipse.draw2d.geometry.Point;

/**
 * 连接线上的拐点
 */
public class BendpointElement implements IBendpointElement, Serializable {

	private static final long serialVersionUID = -1722383650187226518L;
	
	private int index;
	private Point location;

	/**
	 * The Point is kept by reference, so changing that object later also moves this bend point.
	 */
	public BendpointElement(int index, Point location) {
		this.index = index;
		this.location = location;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
