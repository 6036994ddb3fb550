/*
 * Renders a menu bar through its single shared HTML creator. Its override of needEndScript returns
 * true, reporting that the menu bar needs an end script.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.MenuBarHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;

public class MenuBarAdapter extends ControlAdapter<MenuBarElement> {

	@Override
	public WidgetHtmlCreator<MenuBarElement> getHtmlCreator(MenuBarElement element){
		return MenuBarHtmlCreator.INSTANCE;
	}
	
	protected boolean needEndScript() {
		return true;
	}
}
