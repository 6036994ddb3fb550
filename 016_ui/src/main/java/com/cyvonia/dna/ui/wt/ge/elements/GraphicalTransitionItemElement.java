/*
 * Element for a transition. It stores the source and target as node eid strings rather than
 * references. The bend points are serialised into one string, which getBendPoints parses back by
 * splitting on "," and then ":". The node getters resolve the eids through the UI container, and
 * GraphicalNodeItemElement.postDispose compares them with its own eid.
 */
package com.cyvonia.dna.ui.wt.ge.elements;

import com.cyvonia.dna.ui.wt.ge.GraphicalNodeItem;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.util.StringUtils;

/**
 * 流向关系Item
 * 
 */
public class GraphicalTransitionItemElement extends GraphicalItemElement{

	private static final String PROPERTY_NAME_sourceEid = "source_eid";
	private static final String PROPERTY_NAME_targetEid = "target_eid";
	
	private static final String PROPERTY_NAME_bend_points = "bend_points";
	
	public GraphicalTransitionItemElement(int style) {
		super(style);
	}

	/**
	 * 设置拐点
	 * 
	 * @param points
	 */
	public void setBendPoints(Point[] points){
		// Each point adds "x:y,", so points (10,20) and (30,40) give "10:20,30:40,". Null or empty
		// input stores "".
		StringBuffer stringBuffer = new StringBuffer();
		if(points != null){
			for(Point p : points){
				stringBuffer.append(p.getX());
				stringBuffer.append(':');
				stringBuffer.append(p.getY());
				stringBuffer.append(',');
			}
		}
		setProperty(PROPERTY_NAME_bend_points, stringBuffer.toString());
	}
	
	/**
	 * 获取拐点
	 * 
	 * @return
	 */
	public Point[] getBendPoints(){
		// An empty or missing string yields null, so both null and empty arrays from the setter
		// read back as null.
		String bendPoints = (String)getProperty(PROPERTY_NAME_bend_points);
		if(bendPoints == null || bendPoints.length() == 0){
			return null;
		}
		String[] pointStrs = StringUtils.split(bendPoints, ",");
		if(pointStrs == null || pointStrs.length == 0){
			return null;
		}
		Point[] points = new Point[pointStrs.length];
		for(int i = 0; i < points.length; i ++){
			String[] pointStr = StringUtils.split(pointStrs[i], ":");
			points[i] = new Point(Integer.parseInt(pointStr[0]), Integer.parseInt(pointStr[1]));
		}
		return points;
	}

	/**
	 * 设置源Item
	 * 
	 * @param item
	 */
	public void setSourceItem(GraphicalNodeItem item){
		// Only the node's element eid is kept, and the item must be non-null.
		setProperty(PROPERTY_NAME_sourceEid, item.getUIElement().getEid());
	}
	
	/**
	 * 获取源Item
	 * 
	 * @return
	 */
	public GraphicalNodeItem getSourceItem(){
		// The eid is resolved on every call, and null is returned when no element has it.
		String eid = getSourceItemEid();
		GraphicalNodeItemElement uielement =
			(GraphicalNodeItemElement)getUIContainer().getUIElementByEid(eid);
		if(uielement == null){
			return null;
		}
		return (GraphicalNodeItem)(uielement.getWidget());
	}

	/**
	 * 获取源Item的eid
	 * 
	 * @return
	 */
	public String getSourceItemEid(){
		// Raw eid, compared by GraphicalNodeItemElement.postDispose to find transitions attached
		// to a node being disposed.
		return (String)getProperty(PROPERTY_NAME_sourceEid);
	}

	/**
	 * 设置目标Item
	 * 
	 * @param item
	 */
	public void setTargetItem(GraphicalNodeItem item){
		setProperty(PROPERTY_NAME_targetEid, item.getUIElement().getEid());
	}
	
	/**
	 * 获取目标Item
	 * 
	 * @return
	 */
	public GraphicalNodeItem getTargetItem(){
		// Resolves the target eid the same way as getSourceItem, with null when it no longer
		// resolves.
		String eid = getTargetItemEid();
		GraphicalNodeItemElement uielement =
			(GraphicalNodeItemElement)getUIContainer().getUIElementByEid(eid);
		if(uielement == null){
			return null;
		}
		return (GraphicalNodeItem)(uielement.getWidget());
	}

	/**
	 * 获取目标Item的eid
	 * 
	 * @return
	 */
	public String getTargetItemEid(){
		return (String)getProperty(PROPERTY_NAME_targetEid);
	}

}
