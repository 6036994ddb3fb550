/*
 * Node view that adds a visited flag, child nodes and a parent of the same view type.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

public interface IVisitedNode extends INode {

	/**
	 * 获取自己和所有后代的内存占用总和.
	 */
	public int getTreeSize();
	public boolean getVisited();	
	public IVisitedNode[] getChildren();
	public IVisitedNode getParent();
	
}
