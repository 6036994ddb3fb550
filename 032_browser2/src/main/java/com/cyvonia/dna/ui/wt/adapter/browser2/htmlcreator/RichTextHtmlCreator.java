/*
 * Renders a rich-text element as a borderless IFRAME that fills its container at 100% width and
 * height and loads its content from the UI service URL for the "richtext-html" resource, with the
 * element id added as the eid query parameter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;

public class RichTextHtmlCreator extends ControlHtmlCreator<RichTextElement> {

	public static final RichTextHtmlCreator INSTANCE = new RichTextHtmlCreator();

	private RichTextHtmlCreator() {
	}

	@Override
	public void doCreateHtml(RichTextElement widgetElement, TagBuilder builder) {

		final String url = new StringBuilder()
				.append(widgetElement.getUIContainer().buildUIServiceBaseUrl("richtext-html"))
				.append("&eid=")
				.append(widgetElement.getEid())
				.toString();
		// The element id serves both as the frame name and as the eid value in the src URL.
		builder.beginTag("IFRAME")
				.setAttribute("name", widgetElement.getEid())
				.setAttribute("frameborder", "0")
				.setAttribute("src", url)
				.beginStyle()
				.setStyle("width", "100%")
				.setStyle("height", "100%")
				.endStyle().v();
		builder.endTag("IFRAME");
	}
}
