/*
 * Names one element id; SpreadInfoNode then drops later updates and state changes for it.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class DisposeDenotation extends Denotation {

	/** 节点id */
	public String elementId;

	public DisposeDenotation(final String elementId) {
		this.elementId = elementId;
	}
}
