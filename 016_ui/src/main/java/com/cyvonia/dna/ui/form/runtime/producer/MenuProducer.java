/*
 * Creates a Menu on a Control parent, attaches it to every widget the runtime lists under this
 * element's ID, and builds each child element as a menu item.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Menu;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class MenuProducer extends WidgetProducer<Menu> {

	public MenuProducer() {
		super("Menu");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			new MenuItemProducer().handle(child, widget, formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected Menu createWidget(Widget parent, int style) {
		Menu menu = new Menu((Control) parent);
		// Only Control and ToolItem entries can take the menu; other widget types in the list are
		// skipped.
		for(Widget w:formRuntime.getMenu(element.getId())){
			if(w instanceof Control){
				((Control)w).setMenu(menu);
			}else if(w instanceof ToolItem){
				((ToolItem) w).setMenu(menu);
			}
		}
		return menu;
	}
}
