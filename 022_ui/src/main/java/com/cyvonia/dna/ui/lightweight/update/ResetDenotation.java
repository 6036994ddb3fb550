/*
 * Command holding an element id and its child flag; SpreadInfoNode appends it without merging.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class ResetDenotation extends Denotation {

	/** 节点id */
	public String elementId;

	public boolean hasChildren;

	public ResetDenotation(final String elementId, final boolean hasChildren) {
		this.elementId = elementId;
		this.hasChildren = hasChildren;
	}

}
