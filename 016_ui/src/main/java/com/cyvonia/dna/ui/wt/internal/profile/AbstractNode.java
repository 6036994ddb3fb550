/*
 * Base node of an object tree that keeps the target object and its parent. Subclasses fix the node
 * type, and package code fills name, class name and size directly. isPrimaryType treats every type
 * except Object and Array as primitive.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

abstract class AbstractNode implements INode {
	
	protected AbstractNode(Object target, INode parent){
		this.value = target;
		this.parent = parent;
	}

	String name;
	NodeType nodeType;
	String className;
	private Object value;
	int nodeSize;
	INode parent;
	
	@Override
	public String getClassName() {
		return className;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getNodeSize() {
		return nodeSize;
	}

	@Override
	public NodeType getNodeType() {
		return nodeType;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public INode getParent() {
		return parent;
	}
	
	public static final boolean isPrimaryType(NodeType type) {
		if (type == NodeType.Object || type == NodeType.Array) {
			return false;
		}
		return true;
	}

}
