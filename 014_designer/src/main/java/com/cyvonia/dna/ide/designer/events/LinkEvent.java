/*
 * Event for a link change: besides the link and its source and target change flags, which start
 * false, it carries a node element, a point and an int index in public fields set after
 * construction.
 */
package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;

/**
 * Link事件对象。
 */
public class LinkEvent extends DesignerEventObject {

	private static final long serialVersionUID = -6456746496655909932L;

	/**
	 * 当前link。
	 */
	public ILinkElement link;

	/**
	 * source节点发生变化标记。
	 */
	public boolean sourceChanged = false;

	/**
	 * target节点发生变化标记。
	 */
	public boolean targetChanged = false;

	public IFigureElement node;

	public Point point;

	public int index;

	public LinkEvent(Object source) {
		super(source);
	}

}
