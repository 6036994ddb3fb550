/*
 * Renders list items through the single shared list-item HTML creator and inherits everything else
 * from the item adapter chain.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ListItemElement;

public class ListItemAdapter extends ListraceItemAdapter<ListItemElement> {
	
	@Override
	public WidgetHtmlCreator<ListItemElement> getHtmlCreator(ListItemElement element) {
		return ListItemHtmlCreator.INSTANCE;
	}
}
