/*
 * Binds color common panel elements to the one shared ColorCommonPanelHtmlCreator instance,
 * whatever the element's state; all other behavior, including iframe handling, comes from
 * ControlAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ColorCommonPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;

public class ColorCommonPanelAdapter extends
		ControlAdapter<ColorCommonPanelElement>
{

	@Override
	public WidgetHtmlCreator<ColorCommonPanelElement> getHtmlCreator(
			ColorCommonPanelElement element )
	{
		return ColorCommonPanelHtmlCreator.INSTANCE;
	}

}
