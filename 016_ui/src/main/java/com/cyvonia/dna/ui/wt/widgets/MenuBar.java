/*
 * Control that contributes a MenuBarElement, with style 0 as the default; MenuItem accepts it as a
 * parent.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;

public class MenuBar extends Control {

	public MenuBar(Composite parent) {
		this(parent, 0);
	}

	public MenuBar(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public MenuBarElement createUIElement(int style) {
		return new MenuBarElement(style);
	}

}
