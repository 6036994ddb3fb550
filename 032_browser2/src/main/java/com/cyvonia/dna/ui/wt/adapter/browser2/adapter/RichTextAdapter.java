/*
 * Renders a rich text element through the single shared rich-text HTML creator; all other
 * behaviour comes from the control adapter base.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.RichTextHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;

public class RichTextAdapter extends ControlAdapter<RichTextElement> {
	@Override
	public WidgetHtmlCreator<RichTextElement> getHtmlCreator(
			RichTextElement element) {
		return RichTextHtmlCreator.INSTANCE;
	}
}
