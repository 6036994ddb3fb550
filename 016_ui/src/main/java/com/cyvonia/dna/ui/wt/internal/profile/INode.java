/*
 * Read-only view of a tree node: its name, type, class name, size, value and parent.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

public interface INode {
	public String getName();
	public NodeType getNodeType();
	public String getClassName();
	public int getNodeSize();
	public Object getValue();
	public INode getParent();
}
