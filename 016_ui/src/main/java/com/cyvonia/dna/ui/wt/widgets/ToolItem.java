/*
 * A tool bar entry backed by a ToolItemElement. It forwards action listeners and selection to the
 * element and resolves its parent ToolBar through the element tree. Style bits gate behaviour:
 * selection applies only with bit 0x10 or 0x20, and a menu only with bit 4.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 工具栏的子项。
 */
public class ToolItem extends Item {
	

	private ToolItemElement te;

	public ToolItem(final ToolBar parent) {
		this(parent, 0);
	}

	public ToolItem(final ToolBar parent, final int style) {
		this(parent, style, -1);
	}

	public ToolItem(final ToolBar parent, final int style, final int index) {
		super(parent, style, index);
		this.te = (ToolItemElement) this.getUIElement();
	}

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new ToolItemElement(style);
	}

	public void addActionListener(final ActionListener l) {
		this.te.addListener(ActionListener.class, l);
	}

	public void removeActionListener(final ActionListener l) {
		this.te.removeListener(ActionListener.class, l);
	}

	@Override
	public ToolBar getParent() {
		return (ToolBar) ((ToolBarElement) this.te.getParent()).getWidget();
	}

	public boolean getSelection() {
		final Boolean temp = this.te.getSelection();
		// An unset selection reads as false.
		return temp == null ? false : temp;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public void setEnabled(final Boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * 设置选中状态，仅对带有0x30样式位的项生效。
	 */
	public void setSelection(Boolean selected) {
		// Items with neither 0x10 nor 0x20 ignore the call silently, and no action is processed.
		if ((this.getStyle() & 0x30) == 0) {
			return;
		}
		if (selected == null) {
			// null deselects; the element then processes an input_action_event.
			selected = false;
		}
		this.te.setSelection(selected);
		this.te.processAction("input_action_event", null);
	}

	/**
	 * 仅对带有样式位4的项设置菜单。
	 */
	@Override
	public void setMenu(final Menu menu) {
		// Without bit 4 the menu is dropped silently, and any previous menu stays.
		if ((this.getStyle() & 4) != 0) {
			super.setMenu(menu);
		}
	}
}
