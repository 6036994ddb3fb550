/*
 * Renders a menu element through the shared menu HTML creator. It extends the plain widget
 * adapter, not the control adapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.MenuHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.MenuElement;

public class MenuAdapter extends WidgetAdapter<MenuElement> {
	
	@Override
	public WidgetHtmlCreator<MenuElement> getHtmlCreator(
			MenuElement element) {
		return MenuHtmlCreator.INSTANCE;
	}
	
	
}
