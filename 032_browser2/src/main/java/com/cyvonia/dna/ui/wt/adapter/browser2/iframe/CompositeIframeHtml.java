/*
 * Writes the HTML for a composite element's children through WidgetHtmlCreator, using the tag
 * builder held by the same output context.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class CompositeIframeHtml implements IframeHtmlInterface {

	@Override
	public void handle(IOContextImpl ioContext, WidgetElement element) {
		WidgetHtmlCreator.createChildrenHtml(element, ioContext.getTagBuilder());
	}
}
