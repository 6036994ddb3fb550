/*
 * Command that replaces one element's content snapshot. SpreadInfoNode folds it into an earlier
 * insert or update for the same id.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class UpdateDenotation extends Denotation {

	public ElementContent elementContent;

	/**
	 * 元素id
	 */
	public String elementId;

	public boolean hasChildren;

	public UpdateDenotation(final String elementId, final ElementContent elementContent, final boolean hasChildren) {
		this.elementId = elementId;
		this.elementContent = elementContent;
		this.hasChildren = hasChildren;
	}
}
