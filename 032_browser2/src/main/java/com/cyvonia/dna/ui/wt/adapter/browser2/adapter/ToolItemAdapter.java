/*
 * Maps tool items to the shared ToolItemHtmlCreator and inherits all other item adapter behaviour.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ToolItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ToolItemElement;

public class ToolItemAdapter extends ItemAdapter<ToolItemElement> {

	@Override
	public WidgetHtmlCreator<ToolItemElement> getHtmlCreator(ToolItemElement element) {
		return ToolItemHtmlCreator.INSTANCE;
	}
}
