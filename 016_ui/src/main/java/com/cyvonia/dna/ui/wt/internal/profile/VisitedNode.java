/*
 * Wraps an INode from the walk with the parent link, children, visited flag and accumulated tree
 * size that ObjectVisitor.buildTree fills in. Nodes compare by the identity of their wrapped
 * values, so a hash set can spot repeated objects.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

public class VisitedNode implements IVisitedNode {

	private INode node;
	private IVisitedNode[] children;
	private IVisitedNode parent;
	private int nodeSize;
	private int treeSize;

	private boolean visited;

	public void setTreeSize(int treeSize) {
		this.treeSize = treeSize;
	}

	protected VisitedNode(INode node) {
		this.node = node;
		// Tree size starts at the node's own size. It is 0 for primitive and null nodes, because a
		// primitive's bytes are already in its parent's shell size and a null has nothing behind
		// it.
		this.nodeSize = this.treeSize = this.node.getNodeSize();
		if (AbstractNode.isPrimaryType(this.node.getNodeType()) || node.getValue() == null) {
			treeSize = 0;
		}
	}

	@Override
	public IVisitedNode[] getChildren() {
		return children;
	}

	@Override
	public int getTreeSize() {
		return treeSize;
	}

	@Override
	public IVisitedNode getParent() {
		return parent;
	}

	@Override
	public String getClassName() {
		return node.getClassName();
	}

	@Override
	public String getName() {
		return node.getName();
	}

	@Override
	public NodeType getNodeType() {
		return node.getNodeType();
	}

	@Override
	public Object getValue() {
		return node.getValue();
	}

	@Override
	public int getNodeSize() {
		return nodeSize;
	}

	public void setChildren(IVisitedNode[] children) {
		this.children = children;
	}

	public void setParent(IVisitedNode parent) {
		this.parent = parent;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	@Override
	public boolean getVisited() {
		return visited;
	}

	public void setNodeSize(int size) {
		this.nodeSize = size;
	}

	@Override
	public int hashCode() {
		// Hashes by the wrapped value, and falls back to 0 when the value is null or its hashCode
		// throws.
		Object v = getValue();
		if (v == null) return 0;
		try {
			return v.hashCode();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}

		// Two nodes are equal when their wrapped values are the same object, or when o is itself
		// that object. Two distinct values that are merely equal() stay unequal, so each one is
		// counted.
		Object v = getValue();
 		if (v == o) {
			return true;
		}

		if (o instanceof VisitedNode) {
			if (v == ((VisitedNode) o).getValue()) {
				return true;
			}
			return false;
		}
		return false;
	}
}
