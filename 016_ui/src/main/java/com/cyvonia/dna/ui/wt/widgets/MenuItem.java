package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuElement;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class MenuItem extends Item {

	private MenuItemElement me;
	private Composite composite;

	public MenuItem(MenuBar parent) {
		this(parent, 0);
	}

	public MenuItem(MenuBar parent, int style) {
		this(parent, style, -1);
	}

	public MenuItem(MenuBar parent, int style, int index) {
		super(parent, checkStyle(style), index);
		this.me = (MenuItemElement) this.getUIElement();
		if ((style & 0x40) != 0 && ((style & 0x1000) != 0)) {
			this.composite = this.createComposite(0);
		}
	}

	public MenuItem(Menu parent) {
		this(parent, 0);
	}

	public MenuItem(Menu parent, int style) {
		this(parent, style, -1);
	}

	public MenuItem(Menu parent, int style, int index) {
		super(parent, checkStyle(style), index);
		this.me = (MenuItemElement) this.getUIElement();
		if ((style & 0x40) != 0 && ((style & 0x1000) != 0)) {
			this.composite = this.createComposite(0);
		}
	}

	public MenuItem(MenuItem parent) {
		this(parent, 0);
	}

	public MenuItem(MenuItem parent, int style) {
		this(parent, style, -1);
	}

	public MenuItem(MenuItem parent, int style, int index) {
		super(parent, checkStyle(style), index);
		// Nested items are allowed only under a parent whose style has bit 0x40. Otherwise a
		// JWTException is thrown after the superclass constructor has already run.
		if ((parent.getStyle() & 0x40) == 0) {
			throw new JWTException("菜单项的父项必须是CASCADE风格!");
		}
		this.me = (MenuItemElement) this.getUIElement();
		if ((style & 0x40) != 0 && ((style & 0x1000) != 0)) {
			this.composite = this.createComposite(0);
		}
	}

	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setImage(ImageDescriptor image) {
		// check and radio items show no image
		if ((this.getStyle() & 0x20) != 0 || (this.getStyle() & 0x10) != 0) {
			return;
		}
		super.setImage(image);
	}

	/**
	 * Masks the style to 0xb4187a, then hands the bits 8, 32, 16, 64 and 2 to checkBits.
	 */
	static int checkStyle(int style) {
		style = style & 0xb4187a;
		return checkBits(style, 8, 32, 16, 64, 2, 0);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new MenuItemElement(style);
	}

	public void addActionListener(ActionListener l) {
		me.addListener(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		me.removeListener(ActionListener.class, l);
	}

	/**
	 * Each parent getter casts without checking, so calling the one that does not match the real
	 * parent throws ClassCastException.
	 */
	public Menu getParentMenu() {
		return (Menu) ((MenuElement) me.getParent()).getWidget();
	}

	public MenuBar getParentMenuBar() {
		return (MenuBar) ((MenuBarElement) me.getParent()).getWidget();
	}

	public MenuItem getParentMenuItem() {
		return (MenuItem) ((MenuItemElement) me.getParent()).getWidget();
	}

	/**
	 * An unset selection on the element reads as false.
	 */
	public boolean getSelection() {
		Boolean temp = me.getSelection();
		return temp == null ? false : temp.booleanValue();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public void setEnabled(Boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * Only items with 0x10 or 0x20 in their style accept a selection, and for other items the call
	 * returns silently. A null argument is stored as false.
	 */
	public void setSelection(Boolean selected) {
		if ((this.getStyle() & 0x30) == 0)
			return;
		if (selected == null)
			selected = Boolean.FALSE;
		me.setSelection(selected);
	}
}
