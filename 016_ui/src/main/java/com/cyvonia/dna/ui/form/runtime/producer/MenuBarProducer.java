/*
 * Creates a MenuBar in a Composite parent and builds every child element as a menu item through
 * MenuItemProducer; those items then recurse into their own sub-items.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.MenuBar;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class MenuBarProducer extends AbstractProducer<MenuBar> {

	public MenuBarProducer() {
		super("MenuBar");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			new MenuItemProducer().handle(child, widget, formRuntime);
		}
	}

	@Override
	protected MenuBar createWidget(Widget parent, int style) {
		return new MenuBar((Composite) parent, style);
	}
}
