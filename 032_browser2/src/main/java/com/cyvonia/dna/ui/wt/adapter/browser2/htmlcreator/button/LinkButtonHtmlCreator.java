/*
 * Renders a link button as one row holding a single cell. The font and foreground go on the row,
 * and an optional text-align style goes on the cell. The text is written inside a btn-link-text
 * span.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class LinkButtonHtmlCreator extends AbstractButtonHtmlCreator{

	public static final LinkButtonHtmlCreator INSTANCE=new LinkButtonHtmlCreator();

	// style bits for left / right alignment
	private static final int STYLE_LEFT = 0x4000;
	private static final int STYLE_RIGHT = 0x20000;

	@Override
	protected void doCreateTableContent(ButtonElement widgetElement, TagBuilder builder) {
		builder.write("<tr ");
		builder.write(" style=\" ");
		// Called while the row's style attribute is open.
		renderButtonCssStyles(widgetElement, builder);
		builder.write("\"");
		builder.write(">");
		builder.write("<td class=btn-link");
		renderAlignHtml(widgetElement,builder);
		builder.write(">");
		builder.write("<span class=btn-link-text>");
		builder.write(HtmlTransfer.parseInnerText(widgetElement.getText()));
		builder.write("</span>");
		builder.write("</td>");
		builder.write("</tr>");
	}

	private void renderAlignHtml(ButtonElement widgetElement, TagBuilder builder) {
        // The style attribute is written only when the left or right bit is set. The left bit
        // wins, so style 0x24000 yields text-align:left. With neither bit set, the cell keeps its
        // default alignment.
        if((widgetElement.getStyle()&(STYLE_LEFT|STYLE_RIGHT))!=0){
        	builder.write(" style=\"text-align:");
        	if((widgetElement.getStyle()&STYLE_LEFT)!=0){
        		builder.write("left");
        	}else{
        		builder.write("right");
        	}
        	builder.write(";\"");
        }
	}
	
}
