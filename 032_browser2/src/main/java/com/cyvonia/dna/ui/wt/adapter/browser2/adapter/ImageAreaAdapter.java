/*
 * Adapts an ImageAreaElement as a control, returning the single shared ImageAreaHtmlCreator for
 * every element whatever its state.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ImageAreaHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaElement;

public class ImageAreaAdapter extends ControlAdapter<ImageAreaElement> {

	@Override
	public WidgetHtmlCreator<ImageAreaElement> getHtmlCreator(
			ImageAreaElement ele) {
		return ImageAreaHtmlCreator.INSTANCE;
	}

	

}
