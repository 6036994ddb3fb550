/*
 * Chooses a label's HTML creator from its style bits: separator, image, or text as the fallback.
 * For image labels it also adds bit 8 to the style sent out.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label.ImageLabelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label.SeparatorLabelHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label.TextLabelHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;

public class LabelAdapter extends ControlAdapter<LabelElement> implements IOAdapter<LabelElement, IOContextImpl>{

	@Override
	public WidgetHtmlCreator<LabelElement> getHtmlCreator(LabelElement element) {
		int labelType = getLabelType(element);
		// Any type code other than 0 or 1 falls through to the text creator.
		switch(labelType){
			case 0:
				return SeparatorLabelHtmlCreator.INSTANCE;
			case 1:
				return ImageLabelHtmlCreator.INSTANCE;
			case 2:
			default:
				return TextLabelHtmlCreator.INSTANCE;
		}
	}

	// 0 = separator, 1 = image, 2 = text
	public static int getLabelType(LabelElement element) {
		// The separator bit (2) is checked before the image bit (8), so a style of 10, with both
		// bits set, gives separator, not image.
		if((element.getStyle() & 2) != 0){
			return 0;
		}
		
		if((element.getStyle() & 8) != 0){
			return 1;
		}
		
		return 2;
	}
	

	@Override
	protected int getElementStyle(LabelElement element) {
		int labelType = getLabelType(element);
		if(labelType == 1){
			// Bit 8 is ORed in only for image labels, so the inherited style always carries it.
			// For example, an inherited style of 1 becomes 9; other label types pass the inherited
			// style unchanged.
			return super.getElementStyle(element) | 8;
		}else{
			return super.getElementStyle(element);
		}
	}

	
	
}
