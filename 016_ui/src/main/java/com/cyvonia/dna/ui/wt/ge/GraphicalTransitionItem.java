/*
 * An edge from a source node item to a target node item, with optional bend points. The element
 * keeps only the nodes' eids, so getSourceItem and getTargetItem look the nodes up again through
 * the UI container on each call. They return null when an eid no longer resolves.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.ge.elements.GraphicalTransitionItemElement;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 流向关系图形项Item
 * 
 */
@Deprecated
public class GraphicalTransitionItem extends GraphicalItem{

	private GraphicalTransitionItemElement element;
	
	public GraphicalTransitionItem(GraphicalEditor parent,
			GraphicalNodeItem soruceItem, GraphicalNodeItem targetItem){
		// With null points the element stores an empty string, and getBendPoints then returns
		// null.
		this(parent, soruceItem, targetItem, null);
	}
	
	public GraphicalTransitionItem(GraphicalEditor parent,
			GraphicalNodeItem soruceItem, GraphicalNodeItem targetItem, Point[] points){
		super(parent);
		this.element = (GraphicalTransitionItemElement)getUIElement();
		// Source and target must be non-null, because their element eids are read immediately.
		element.setSourceItem(soruceItem);
		element.setTargetItem(targetItem);
		element.setBendPoints(points);
	}
	
	@Override
	protected WidgetElement createUIElement(int style) {
		return new GraphicalTransitionItemElement(style);
	}

	/**
	 * 拐点
	 * 
	 * @return
	 */
	public Point[] getBendPoints(){
		return element.getBendPoints();
	}

	/**
	 * 获取源Item
	 * 
	 * @return
	 */
	public GraphicalNodeItem getSourceItem(){
		return element.getSourceItem();
	}
	
	/**
	 * 获取目标Item
	 * 
	 * @return
	 */
	public GraphicalNodeItem getTargetItem(){
		return element.getTargetItem();
	}
}
