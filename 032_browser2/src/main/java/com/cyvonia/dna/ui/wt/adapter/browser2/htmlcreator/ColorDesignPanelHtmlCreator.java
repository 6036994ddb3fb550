/*
 * Emits two static blocks of nested divs, one with color-design-hs-* classes and one with
 * color-design-l-* classes. The second holds 52 cells whose i attribute runs 0, 5, 10 up to 255,
 * followed by a color-design-l-p div.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;

public class ColorDesignPanelHtmlCreator extends
		ControlHtmlCreator<ColorDesignPanelElement> {

	public static final ColorDesignPanelHtmlCreator INSTANCE = new ColorDesignPanelHtmlCreator();
	
	private ColorDesignPanelHtmlCreator() {

	}

	@Override
	protected void doCreateHtml(ColorDesignPanelElement widgetElement,
			TagBuilder builder) {
		builder.beginDiv().setClasses("color-design-hs-body").v();
		builder.beginDiv().setClasses("color-design-hs-panel")
				.v();
		builder.beginDiv().setClasses("color-design-hs-p").v();
		builder.endDiv();
		builder.endDiv();
		builder.endDiv();

		builder.beginDiv().setClasses("color-design-l-body").v();
		builder.beginDiv().setClasses("color-design-l-panel").v();
		for (int i = 0; i <= 255; i += 5) {
			builder.beginDiv().setClasses("color-design-l-d").setAttribute("i", String.valueOf(i));
			// Opens and immediately closes the style with no properties set.
			builder.beginStyle().getStyleCreator().endStyle();
			builder.v();
			builder.endDiv();
		}
		builder.endDiv();
		builder.beginDiv().setClasses("color-design-l-p").v();
		builder.endDiv();
		builder.endDiv();
	}

}
