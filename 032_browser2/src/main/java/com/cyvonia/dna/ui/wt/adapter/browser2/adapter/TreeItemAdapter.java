/*
 * Maps tree items to the shared TreeItemHtmlCreator, and isOutputCreateEnd always answers true for
 * every tree item.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.TreeItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TreeItemElement;

public class TreeItemAdapter extends ListraceItemAdapter<TreeItemElement> {

	@Override
	public WidgetHtmlCreator<TreeItemElement> getHtmlCreator(TreeItemElement element) {
		return TreeItemHtmlCreator.INSTANCE;
	}

	@Override
	protected boolean isOutputCreateEnd(TreeItemElement element) {
		return true;
	}

}
