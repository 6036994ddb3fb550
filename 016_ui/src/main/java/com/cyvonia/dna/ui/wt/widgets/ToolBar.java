/*
 * A tool bar control backed by a ToolBarElement. It returns its ToolItem children by index, as an
 * array, or by position lookup. getItems and indexOf first check read privilege on the inherited
 * element.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 工具栏。
 */
public class ToolBar extends Control {

	private ToolBarElement te;

	public ToolBar(final Composite parent) {
		this(parent, 0);
	}

	public ToolBar(final Composite parent, final int style) {
		super(parent, ToolBar.checkStyle(style));
		this.te = (ToolBarElement) this.getUIElement();
	}

	static int checkStyle(int style) {
		// Only bits 0x40000000, 0x20000, 0x200, 0x100 and 0x40 survive the mask, so 0x301 becomes
		// 0x300 before 256 and 512 go to checkBits.
		style &= 0x40020340;
		return Widget.checkBits(style, 256, 512, 0, 0, 0, 0);
	}

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new ToolBarElement(style);
	}

	public ToolItem getItem(final int index) {
		// Maps the child element at index back to its ToolItem widget.
		return (ToolItem) this.te.getItem(index).getWidget();
	}

	public int getItemCount() {
		return this.te.getItemCount();
	}

	public ToolItem[] getItems() {
		JWTUtil.checkReadPrivilege(element);
		return JWTUtil.convertElements2Models(ToolItem.class, this.te.getChildren());
	}

	public int indexOf(final ToolItem item) {
		JWTUtil.checkReadPrivilege(element);
		return this.te.indexOf((ToolItemElement) item.getUIElement());
	}
}
