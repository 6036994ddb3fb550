/*
 * Adapts an ImageAreaItemElement as an item, handing every element the shared
 * ImageAreaItemHtmlCreator whatever its properties.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ImageAreaItemHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.ImageAreaItemElement;

public class ImageAreaItemAdapter extends ItemAdapter<ImageAreaItemElement> {


	@Override
	public WidgetHtmlCreator<ImageAreaItemElement> getHtmlCreator(ImageAreaItemElement ele) {
		return ImageAreaItemHtmlCreator.INSTANCE;
	}


}
