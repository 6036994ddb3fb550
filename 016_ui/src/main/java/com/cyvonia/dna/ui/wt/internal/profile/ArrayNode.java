/*
 * Node for an array target, typed Array, that keeps the length given by its creator.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

class ArrayNode extends AbstractNode {

	private int arrayLength;

	public int getArrayLength() {
		return arrayLength;
	}
	
	public ArrayNode(Object target, INode parent, int arrlen) {
		super(target, parent);
		this.arrayLength = arrlen;
		this.nodeType = NodeType.Array;		
	}

}
