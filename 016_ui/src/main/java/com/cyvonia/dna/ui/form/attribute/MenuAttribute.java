/*
 * Builds no menu itself: the "menu" attribute value and the Control are handed to the form
 * runtime's putMenu, and FormRuntime decides what happens with them.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class MenuAttribute extends Attribute<Control> {

	public MenuAttribute() {
		super("menu");
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement xml,
			FormRuntime form) {
		form.putMenu(value, widget);
	}

}
