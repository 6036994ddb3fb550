/*
 * Renders accordion item elements: every item, whatever its state, gets the same shared
 * AccordionItemHtmlCreator, and all other behavior comes from ItemAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.AccordionItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;

public class AccordionItemAdapter extends ItemAdapter<AccordionItemElement>
{

	@Override
	public WidgetHtmlCreator<AccordionItemElement> getHtmlCreator( AccordionItemElement element )
	{
		return AccordionItemHtmlCreator.INSTANCE;
	}

}
