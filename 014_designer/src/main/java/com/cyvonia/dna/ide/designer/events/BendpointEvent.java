package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;

public class BendpointEvent extends DesignerEventObject {

	private static final long serialVersionUID = -5073264809848089210L;

	/**
	 * Index of the current bendpoint.
	 */
	public int index;

	/**
	 * Location of the bendpoint.
	 */
	public Point point;

	/**
	 * The link the bendpoint belongs to.
	 */
	public ILinkElement link;

	public BendpointEvent(Object source) {
		super(source);
	}
}
