/*
 * Creates one ListItem per element, casting the parent to List; ListProducer uses it, and it has
 * no children or item-specific attributes.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ListItemAdapter extends AbstractProducer<ListItem> {

	public ListItemAdapter() {
		super("ListItem");
	}

	@Override
	protected ListItem createWidget(Widget parent, int style) {
		return new ListItem((List) parent, style);
	}
}
