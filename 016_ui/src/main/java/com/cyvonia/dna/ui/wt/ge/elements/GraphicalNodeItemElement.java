/*
 * Element for a diagram node. It stores the tool entry id and bounds as properties, and turns the
 * client's "rectangle" input string back into a Rectangle. postInit remembers the parent element.
 * postDispose uses that parent to dispose every undisposed sibling transition whose source or
 * target eid is this node's eid.
 */
package com.cyvonia.dna.ui.wt.ge.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.util.StringUtils;

public class GraphicalNodeItemElement extends GraphicalItemElement{
	
	private static final String PROPERTY_NAME_toolEntryId = "toolEntryId";
	private static final String PROPERTY_NAME_bounds = "rectangle";

	/**
	 * Set in postInit and cleared at the end of postDispose; postDispose reads the sibling
	 * elements through it.
	 */
	private UIElement parentUIElement;
	
	public GraphicalNodeItemElement(int style) {
		super(style);
	}
	
	public void setToolEntryId(String toolEntryId){
		setProperty(PROPERTY_NAME_toolEntryId, toolEntryId);
	}
	
	public String getToolEntryId(){
		return (String)getProperty(PROPERTY_NAME_toolEntryId);
	}
	
	public Rectangle getBounds(){
		return (Rectangle)getProperty(PROPERTY_NAME_bounds);
	}
	
	public void setBounds(Rectangle bounds){
		setProperty(PROPERTY_NAME_bounds, bounds);
	}
	
	@Override
	public void processInput(String inputName, Object inputValue) {
		if(inputName.equals(PROPERTY_NAME_bounds)){
			// For example, "5:5:100:60" becomes new Rectangle(5,5,100,60). Fewer than four parts,
			// or non-numeric parts, throw.
			String[] bounds = StringUtils.split((String)inputValue, ":");
			inputValue = new Rectangle(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]),
					Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3]));
		}
		super.processInput(inputName, inputValue);
	}

	@Override
	public void postInit() {
		super.postInit();
		parentUIElement = getParent();
	}

	@Override
	public void postDispose() {
		super.postDispose();
		// 释放与本节点相连的流向关系
		UIElement[] children = (UIElement[])parentUIElement.getChildren().toArray(
				new UIElement[parentUIElement.getChildrenCount()]);
		for(UIElement child : children){
			if(child instanceof GraphicalTransitionItemElement){
				GraphicalTransitionItemElement transitionItemElement =
					(GraphicalTransitionItemElement)child;
				// A transition is taken when this node is at either end. Checking isDisposed skips
				// transitions that were already removed, so a transition from this node to itself
				// is disposed once.
				if( ! transitionItemElement.isDisposed() && (transitionItemElement.getSourceItemEid().equals(getEid())
						|| transitionItemElement.getTargetItemEid().equals(getEid()))){
					transitionItemElement.getWidget().dispose();
				}
			}
		}
		parentUIElement = null;
	}

}
