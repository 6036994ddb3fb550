/*
 * Renders an accordion by emitting only its children's HTML through the shared INSTANCE, passing
 * false as the third argument of createChildrenHtml.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;

public class AccordionHtmlCreator extends ControlHtmlCreator<AccordionElement> {

	public static final AccordionHtmlCreator INSTANCE = new AccordionHtmlCreator();
	
	@Override
	public void doCreateHtml(AccordionElement widgetElement,
			TagBuilder builder) {
		createChildrenHtml(widgetElement,builder,false);
	}
}
