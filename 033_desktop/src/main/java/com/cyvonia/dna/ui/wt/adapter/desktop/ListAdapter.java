/*
 * Turns the client's selection_model value for a list into selection calls; all other properties
 * go to base handling.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

public class ListAdapter extends WidgetAdapter {

	@Override
	public void processClientUpdate(final WidgetElement element,final String name, final Object value) {
		if (name.equals("selection_model")) {
			final ListElement listElement = (ListElement) element;
			// An empty string clears the selection, "-1" selects all, and anything else is a
			// comma-separated eid list.
			if (value.equals("")) {
				listElement.deselectAll();
			} else {
				if (value.equals("-1")) {
					listElement.selectAll();
				} else {
					// Example: "e3,e7" splits into two eids, each resolved through the element's
					// container.
					final String[] selection = StringUtils.split(((String) value),",");
					final UIElement[] items = new UIElement[selection.length];
					for (int i = 0; i < selection.length; i++) {
						items[i] = listElement.getUIContainer().getUIElementByEid(selection[i]);
					}
					// Clearing first makes the new selection replace the old one instead of adding
					// to it.
					listElement.deselectAll();
					listElement.select(items);
				}
			}
		}else{
			super.processClientUpdate(element, name, value);
		}
	}
}
