/*
 * Item type for List: every constructor funnels into the three-argument form with style 0 and
 * index -1 as defaults, and the element it creates is a ListItemElement.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.ListItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ListItem extends DimensionItem<ListItem> {
	public ListItem(List parent) {
		this(parent, 0);
	}

	public ListItem(List parent, int style) {
		this(parent, style, -1);
	}

	public ListItem(List parent, int style, int index) {
		super(parent, style, index);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new ListItemElement(style);
	}

}
