/*
 * Writes a text label as one span whose inline style places the text vertically inside the
 * element. When there is a rectangle, it measures the text height through ComputerUtils. The text
 * is either wrapped to the inner width (style bit 0x40) or kept on one line. A top offset is then
 * derived from the vertical alignment bits plus browser-specific nudges. The text, possibly
 * rewrapped, goes through HtmlTransfer.parseInnerText before it is written.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;

public class TextLabelHtmlCreator extends AbstractLabelHtmlCreator {

	public static final TextLabelHtmlCreator INSTANCE = new TextLabelHtmlCreator();

	private TextLabelHtmlCreator() {

	}

	protected void doCreateHtml(LabelElement widgetElement, TagBuilder builder) {
		// <span style="position: relative;...>
		builder.beginSpan();
		String text = widgetElement.getText();

		int height = 0;
		int top = 0;

		Rectangle bounds = widgetElement.getRectangle();
		builder.beginStyle();

		if ((widgetElement.getStyle() & 0x40) != 0) {
			builder.write("word-wrap:normal; ");
		}
		
		// Only Firefox versions below 7 get the font inlined, and getVersion must parse as an
		// integer here.
		if (builder.isFF()&&Integer.parseInt(builder.getVersion())<7) {
			builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement, true));
		}
		
		if (bounds != null) {
			int width = bounds.width
					- ComputerUtils.getBorderWidth2(widgetElement);
			builder.setStyle("position", "relative");
			Font font = ComputerUtils.getFont(widgetElement);
			// Null text becomes empty before measuring. Without a rectangle it stays null and goes
			// straight to parseInnerText.
			text = text == null ? "" : text;
			if ((widgetElement.getStyle() & 0x40) != 0) {
				height = ComputerUtils.getWrapTextHeight(text, font, width,
						widgetElement.getDisplay().getDisplayContainer());
				text = ComputerUtils.getWrapText(text, font, width, widgetElement.getDisplay().getDisplayContainer());
				String[] arr = text.split("\n");
				int counter = arr.length;
				if ("\n".equals(arr[counter-1])) {
					counter = counter - 1;
				}
				counter = counter >= 0 ? counter : 0;
				// In strict mode each wrapped line adds one pixel. For example, a measured 30px
				// over 3 lines becomes 33px.
				height = height + (!builder.isStrict() ? 0 : counter); 
			} else {
				builder.setStyle("white-space", "nowrap");
				height = ComputerUtils.getWrapTextHeight(text, font, widgetElement.getDisplay().getDisplayContainer());
			}

			// Bit 0x2000 centers the text and 0x400 puts it at the bottom. For example, a 40px box
			// with a 16px text height gives top 12 when centered and 24 at the bottom.
			if ((widgetElement.getStyle() & 0x2000) != 0) {
				top = (bounds.height - height) / 2;
			} else if ((widgetElement.getStyle() & 0x400) != 0) {
				top = bounds.height - height;
			} else if (bounds.height == 12 && font.getSize() == 9) {
				if (builder.isFF() && builder.isXP()) {
					top = top - 1;
				} else if (builder.isFF() ) {
					top = top - 2;
				} else if (builder.isChrome()||builder.isSafari()) {
					top = top-1;
				}
			}
			
			// On Chrome, any text containing a space moves up another 2px, on top of the alignment
			// offset.
			if(text.contains(" ") && builder.isChrome()){
				top = top-2;
			}

			builder.setStyle("top", top+"px");
		}
		builder.endStyle();
		builder.v();
		builder.write(HtmlTransfer.parseInnerText(text));
		builder.endSpan();
	}

}
