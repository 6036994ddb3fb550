/*
 * Fills in the two hooks of AbsractImageBorderHtmlCreator for a composite. The top strip shows the
 * element text over the border image, and the main container holds the child controls, written in
 * reverse order.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.StyleBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.ImageBorderCompositeElement;

/**
 * @see AbsractImageBorderHtmlCreator
 */
public class ImageBorderCompositeHtmlCreator 
	extends AbsractImageBorderHtmlCreator<ImageBorderCompositeElement> {
	
	public static final ImageBorderCompositeHtmlCreator INSTANCE = new ImageBorderCompositeHtmlCreator();
	private ImageBorderCompositeHtmlCreator(){}
	
	@Override
	protected void doCreateTopBody(ImageBorderCompositeElement widgetElement, TagBuilder builder, int w,
			int h, ImageDescriptor image, int[][] sizes) {
		StyleBuilder styleBuilder = builder.getStyleCreator();
		// The strip starts after sizes[0][0] and leaves sizes[2][0] free on the right, so w 300
		// with those values at 10 and 12 gives width 278; its height comes from sizes[1][1].
		int width = w-sizes[0][0]-sizes[2][0];
		int height = sizes[1][1];
		
		builder.beginDiv().setClasses("border-area");
		builder.beginStyle();		
		styleBuilder.setBackimage(image);
		styleBuilder.setLeft(sizes[0][0]);
		styleBuilder.setTop(0);
		styleBuilder.setWidth(width);
		styleBuilder.setHeight(height);
		// Setting the line height equal to the strip height vertically centres a single line of
		// text.
		styleBuilder.setLineHeight(height + "px");
		
		Integer align = widgetElement.getAlignment();
		// Only the two alignment codes checked below change the text alignment; a null alignment
		// centres the text, and any other value sets no text-align.
		if(align != null)
		{
			// 16777216 居中, 131072 居右
			if(align.intValue() == 16777216)
			{
				styleBuilder.setTextAlign("center");
			}else if(align.intValue() == 131072){				
				styleBuilder.setTextAlign("right");
			}
		}else
		{
			styleBuilder.setTextAlign("center"); //默认是居中的
		}		
		builder.endStyle();
		builder.v();
		
		String text = widgetElement.getText();
		if(text != null)
		{
			builder.write(HtmlTransfer.parseInnerText(text));
		}
		
	
		builder.endDiv();
	}

	@Override
	protected void doCreateMainContainerBody(ImageBorderCompositeElement widgetElement,
			TagBuilder builder) {		
		createChildrenHtml(widgetElement, builder);
	}

}
