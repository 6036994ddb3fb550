/*
 * Node of a linked element tree held by SpreadingContent. Callers set the parent, sibling and
 * first/last child links directly; the constructor fills only the id, content, state and child
 * flag.
 */
package com.cyvonia.dna.ui.lightweight.update;

public class AppendingElement {

	public String id;

	public ElementContent elementContent;

	public int state;

	public boolean hasChildren;

	public AppendingElement parent;

	public AppendingElement next;

	public AppendingElement prev;

	public AppendingElement firstChild;

	public AppendingElement lastChild;

	public AppendingElement(final String id, final ElementContent elementContent, final int state, final boolean hasChildren) {
		this.id = id;
		this.elementContent = elementContent;
		this.state = state;
		this.hasChildren = hasChildren;
	}
}
