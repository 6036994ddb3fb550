/*
 * Element for a menu bar, with no behavior beyond ControlElement.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

public class MenuBarElement extends ControlElement {
	public MenuBarElement(int style) {
		super(style);
	}

}
