/*
 * Picks the HTML creator for combo panels from the element's style, and extends TextAdapter rather
 * than ControlAdapter directly.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboPanelMultiHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;

public class ComboPanelAdapter extends
		TextAdapter<ComboPanelElement>
{

	@Override
	public WidgetHtmlCreator<ComboPanelElement> getHtmlCreator(
			ComboPanelElement element )
	{
		// Style bit 0x02 selects the multi variant; any style without it, including 0, gets
		// ComboPanelHtmlCreator.
		if ( ( element.getStyle( ) & 0x02 ) != 0 )
		{
			return ComboPanelMultiHtmlCreator.INSTANCE;
		}
		else
		{
			return ComboPanelHtmlCreator.INSTANCE;
		}
	}

}
