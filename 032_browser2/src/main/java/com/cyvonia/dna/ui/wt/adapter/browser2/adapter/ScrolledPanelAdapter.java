/*
 * Binds scrolled panel elements to the HTML creator that renders them, reusing the control adapter
 * behaviour it inherits.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ScrolledPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;

public class ScrolledPanelAdapter extends ControlAdapter<ScrolledPanelElement> {

	@Override
	public WidgetHtmlCreator<ScrolledPanelElement> getHtmlCreator(ScrolledPanelElement element) {
		// The element argument is ignored, so every scrolled panel shares this one creator
		// instance.
		return ScrolledPanelHtmlCreator.INSTANCE;
	}
	
	
	
}
