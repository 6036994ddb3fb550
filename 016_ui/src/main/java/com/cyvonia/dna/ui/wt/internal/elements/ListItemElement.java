/*
 * Element for one list entry, with no behavior beyond its parent.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

public class ListItemElement extends DimensionItemElement {
	public ListItemElement(int style) {
		super(style);
	}
}
