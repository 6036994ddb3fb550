/*
 * Exposes a tool bar's child elements as tool items, with read-privilege checks on the count and
 * array accessors; getItems requires every child to be a ToolItemElement.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.internal.JWTUtil;

public class ToolBarElement extends ControlElement {

	public ToolBarElement(int style) {
		super(style);
	}

	public ToolItemElement getItem(int index) {
		return (ToolItemElement) this.getChild(index);
	}

	public int getItemCount() {
		JWTUtil.checkReadPrivilege(this);
		return getChildrenCount();
	}

	public ToolItemElement[] getItems() {
		JWTUtil.checkReadPrivilege(this);
		return (ToolItemElement[]) getChildren().toArray(new ToolItemElement[0]);
	}
}
