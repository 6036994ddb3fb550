/*
 * Node for one primitive value. ObjectVisitor sets its type, name and size.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

class PrimaryNode extends AbstractNode {

	public PrimaryNode(Object target, INode parent) {
		super(target, parent);
	}
}
