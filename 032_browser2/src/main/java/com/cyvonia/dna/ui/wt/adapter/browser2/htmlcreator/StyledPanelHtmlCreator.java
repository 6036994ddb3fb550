/*
 * Renders a panel with an image border by filling two hooks of the image-border superclass: child
 * 0 goes into a top strip drawn with the border image, and child 1 into the main container. The
 * panel therefore needs at least two WidgetElement children.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.StyledPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class StyledPanelHtmlCreator extends AbsractImageBorderHtmlCreator<StyledPanelElement> {

	public static final StyledPanelHtmlCreator INSTANCE = new StyledPanelHtmlCreator();

	private StyledPanelHtmlCreator() {
	}

	@Override
	protected void doCreateTopBody(StyledPanelElement widgetElement, TagBuilder builder, int w, int h,
			ImageDescriptor image, int[][] sizes) {
		StyleBuilder styleBuilder = builder.getStyleCreator();

		// The top strip fills the width between sizes[0][0] and sizes[2][0] and takes its height
		// from sizes[1][1]; for example, w=300 with 10 and 12 gives a width of 278 placed at left
		// 10.
		int width = w - sizes[0][0] - sizes[2][0];
		int height = sizes[1][1];
		builder.beginDiv().setClasses("border-area");

		builder.beginStyle();
		styleBuilder.setBackimage(image);
		styleBuilder.setLeft(sizes[0][0]);
		styleBuilder.setTop(0);
		styleBuilder.setWidth(width);
		styleBuilder.setHeight(height);
		builder.endStyle();

		builder.v();

		// Child 0 is rendered inside the border-area div, so it sits within the top strip.
		WidgetElement child = (WidgetElement) widgetElement.getChild(0);
		createElementHtml(child, builder);

		builder.endDiv();
	}

	@Override
	protected void doCreateMainContainerBody(StyledPanelElement widgetElement, TagBuilder builder) {
		WidgetElement child = (WidgetElement) widgetElement.getChild(1);
		createElementHtml(child, builder);
	}
}
