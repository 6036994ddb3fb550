/*
 * Renders a 12 by 18 palette of 216 swatch divs, each with its color as the background and its r,
 * g and b values as attributes.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.CssStylesConvertor;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;

public class ColorCommonPanelHtmlCreator extends
		ControlHtmlCreator<ColorCommonPanelElement> {
	
	public static final ColorCommonPanelHtmlCreator INSTANCE = new ColorCommonPanelHtmlCreator();

	private ColorCommonPanelHtmlCreator(){
		
	}
	
	@Override
	protected void doCreateHtml(ColorCommonPanelElement widgetElement,
			TagBuilder builder) {	
		int r = 0,g= 0 ,b = 0;
		for(int i=0;i<12;i++){
			for(int j=0;j<18;j++){
				// The first cell stays black; each later cell adds 51 to blue, wrapping at 255 to
				// 0 and carrying into green, then red. For example, after g=0, b=255, the next
				// cell is g=51, b=0.
				if(!(i==0 && j==0)){
					if(b==255){
						b = 0;
						if(g==255){
							g = 0;
							r += 51;
						}else{
							g += 51;
						}
					}else{
						b += 51;
					}
				}
				builder.beginDiv().setClasses("color-common-c").beginStyle().getStyleCreator().setBackground(getHtmlColor(r, g, b)).endStyle();
				builder.setAttribute("r", String.valueOf(r));
				builder.setAttribute("g", String.valueOf(g));
				builder.setAttribute("b", String.valueOf(b));
				builder.v();
				builder.endDiv();
			}
		}
	}

	private String getHtmlColor(int r, int g, int b) {
		// Packs the channels into one 24-bit value; for example, r=51, g=0, b=255 gives 0x3300FF.
		int color = (r<<16)|(g<<8)|b;
		return CssStylesConvertor.formatColor(color);
	}

}
