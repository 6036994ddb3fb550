/*
 * Composite panel element that differs from its parent only by always being focusable.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

public class RowLayoutPanelElement extends CompositeElement {
	public RowLayoutPanelElement(int style) {
		super(style);
	}
	@Override
	public boolean isFocusable() {
		return true;
	}
	
}
