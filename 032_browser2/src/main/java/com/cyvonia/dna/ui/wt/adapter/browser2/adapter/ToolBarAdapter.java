/*
 * Maps tool bars to the shared ToolBarHtmlCreator and answers true to needEndScript; everything
 * else comes from the control adapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ToolBarHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ToolBarElement;

public class ToolBarAdapter extends ControlAdapter<ToolBarElement> {
	@Override
	public WidgetHtmlCreator<ToolBarElement> getHtmlCreator(ToolBarElement element) {
		return ToolBarHtmlCreator.INSTANCE;
	}

	protected boolean needEndScript() {
		return true;
	}
}
