/*
 * Node whose type is fixed to Object when it is constructed.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

class ObjectNode extends AbstractNode {

	public ObjectNode(Object target, INode parent) {
		super(target, parent);
		this.nodeType = NodeType.Object;
	}

}
