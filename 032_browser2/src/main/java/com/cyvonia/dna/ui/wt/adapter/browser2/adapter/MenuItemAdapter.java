/*
 * Renders menu items through the single shared menu-item HTML creator and inherits everything else
 * from the item adapter base.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.MenuItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.MenuItemElement;

public class MenuItemAdapter extends ItemAdapter<MenuItemElement> {
	@Override
	public WidgetHtmlCreator<MenuItemElement> getHtmlCreator(
			MenuItemElement element) {
		return MenuItemHtmlCreator.INSTANCE;
	}
}
