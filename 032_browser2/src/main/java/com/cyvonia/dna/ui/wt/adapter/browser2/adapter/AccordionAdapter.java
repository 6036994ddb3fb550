/*
 * Maps every accordion element to the one shared AccordionHtmlCreator and reports that an end
 * script is needed; all other rendering behavior comes from ControlAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.AccordionHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;

public class AccordionAdapter extends ControlAdapter<AccordionElement>
{

	@Override
	public WidgetHtmlCreator<AccordionElement> getHtmlCreator( AccordionElement element )
	{
		return AccordionHtmlCreator.INSTANCE;
	}



	/**
	 * Returns true for every accordion, whatever its state.
	 */
	protected boolean needEndScript( )
	{
		return true;
	}

}
