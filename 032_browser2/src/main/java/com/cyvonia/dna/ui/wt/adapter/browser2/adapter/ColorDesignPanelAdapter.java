/*
 * Binds color design panel elements to the one shared ColorDesignPanelHtmlCreator instance,
 * whatever the element's state; all other behavior, including iframe handling, comes from
 * ControlAdapter.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ColorDesignPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;

public class ColorDesignPanelAdapter extends
		ControlAdapter<ColorDesignPanelElement>
{

	@Override
	public WidgetHtmlCreator<ColorDesignPanelElement> getHtmlCreator(
			ColorDesignPanelElement element )
	{
		return ColorDesignPanelHtmlCreator.INSTANCE;
	}

}
