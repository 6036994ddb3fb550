/*
 * Builds menu items recursively: each child element becomes a sub-item whose parent is this item,
 * and the constructor used depends on whether the parent is a Menu, a MenuItem or a MenuBar.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Menu;
import com.cyvonia.dna.ui.wt.widgets.MenuBar;
import com.cyvonia.dna.ui.wt.widgets.MenuItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class MenuItemProducer extends AbstractProducer<MenuItem> {

	public MenuItemProducer() {
		super("MenuItem");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			new MenuItemProducer().handle(child, widget, formRuntime);
		}
	}

	@Override
	protected MenuItem createWidget(Widget parent, int style) {
		// items with sub-items get the cascade style bit
		if(element.getChildren().size() > 0){
			// The OR adds the bit while keeping any style bits the caller passed.
			style= style|0x40;
		}
		if(parent instanceof Menu){
			return new MenuItem((Menu) parent, style);
		}else if(parent instanceof MenuItem){
			return new MenuItem((MenuItem) parent, style);
		}else{
			return new MenuItem((MenuBar) parent, style);
		}
		
	}
}
