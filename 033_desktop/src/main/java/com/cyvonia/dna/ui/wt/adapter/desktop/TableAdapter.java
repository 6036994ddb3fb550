/*
 * Turns the client's selection_model value for a table into selection calls, with other properties
 * going to base handling. It also reports that property updates touching the table columns cannot
 * be processed by the normal path.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

import java.util.Iterator;

public class TableAdapter extends WidgetAdapter {

	@Override
	public void processClientUpdate(final WidgetElement element,final String name, final Object value) {
		if (name.equals("selection_model")) {
			final TableElement tableElement = (TableElement) element;
			// An empty string clears the selection, "-1" selects all, and otherwise a list such as
			// "r1,r4" is resolved to two elements by eid.
			if (value.equals("")) {
				tableElement.deselectAll();
			} else {
				if (value.equals("-1")) {
					tableElement.selectAll();
				} else {
					final String[] selection = StringUtils.split(((String) value),",");
					final UIElement[] items = new UIElement[selection.length];
					for (int i = 0; i < selection.length; i++) {
						items[i] = tableElement.getUIContainer().getUIElementByEid(selection[i]);
					}
					// Clearing first makes the new selection replace the old one.
					tableElement.deselectAll();
					tableElement.select(items);
				}
			}
		}else{
			super.processClientUpdate(element, name, value);
		}
	}
	
	/**
	 * Returns false as soon as any updated property is table_columns; otherwise the base class
	 * decides.
	 */
	@Override
	protected boolean canProcessPropertiesUpdate(ServerElementUpdate<WidgetElement> elementUpdate) {
		Iterator<String> updatePropertyIt = elementUpdate.iterateUpdatedPropertyNames();
		while(updatePropertyIt.hasNext()){
			if(updatePropertyIt.next().equals("table_columns")){
				return false;
			}
		}
		return super.canProcessPropertiesUpdate(elementUpdate);
	}
	
	
	
}
