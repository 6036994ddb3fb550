/*
 * Renders a list of link items as a stack of one-row tables, each holding up to columnCount items.
 * Each item's labels become cells: images become fixed-width img cells, strings become escaped
 * anchor links carrying the item id, and labels of any other type are dropped. rederItem turns the
 * element's font into an inline style attribute that every row table carries.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.RichListElement;

import java.util.List;

/**
 * 超连接列表
 * 
 */
public class RichListHtmlCreator extends
		ControlHtmlCreator<RichListElement> {

	public static final RichListHtmlCreator INSTANCE = new RichListHtmlCreator();

	private RichListHtmlCreator() {
	}

	@Override
	public void doCreateHtml(RichListElement w, TagBuilder builder) {
		builder.write(getContentHtml(w));
	}

	public final static String getContentHtml(RichListElement richListElement) {
		RichListElement.RichListContent content = richListElement.getContent();
		int colCount = richListElement.getColumnCount();
		int lineHeight = richListElement.getLineHeight();

		List<RichListElement.RichListItem> items = content.getItemList();

		StringBuilder buffer = new StringBuilder();
		if (items != null) {
			// Each pass emits one table for the next colCount items. Example: 5 items with
			// colCount 2 give three tables, and the last one holds a single item.
			for (int i = 0; i < items.size(); i += colCount) {
				buffer.append("<table cellspacing=0 cellpadding=0 ");
				buffer.append(rederItem(richListElement));
				// Row height comes from the element's line height, in HTML attribute units.
				buffer.append("><tr height=" + lineHeight + ">");
				for (int col = 0; col < colCount; col++) {
					if (i + col < items.size()) {
						RichListElement.RichListItem item = items.get(i + col);
						Object[] labels = item.getLabels();
						for (int j = 0; j < labels.length; j++) {
							Object o = labels[j];
							if (o instanceof ImageDescriptor) {
								ImageDescriptor image = (ImageDescriptor) o;
								// An image cell is the image width plus 2 on each side. Example: a
								// 16-wide image gives width "20px".
								buffer.append("<td width=\""
										+ (2 + image.getWidth() + 2)
										+ "px\"><img src=\""
										+ image.getDNAURI()
										+ "\"></td>");
							} else if (o instanceof String) {
								String text = (String) o;
								buffer.append("<td class=\"RichList-Item\">");
								// The anchor's id is the item id and its href is an empty
								// javascript URL.
								buffer.append("<a class=\"RichList-Item-Link\" id=\""
										+ item.getId()
										+ "\" href=\"javascript:\">"
										+ HtmlTransfer.parseInnerText(text)
										+ "</a>");
								buffer.append("</td>");
							}
						}
					}
				}
				buffer.append("</tr></table>");
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns "" when the element has no CSS styles. When there are styles but no font, the result
	 * is an empty style="" attribute.
	 */
	public static String rederItem(RichListElement w) {
		StringBuffer buffer = new StringBuffer();

		buffer.append("style=\"");

		CssStyles css = w.getCssStyles();
		if (css == null) {
			return "";
		}
		Font font = (Font) css.getProperty("font");

		if (font != null) {
			String name = font.getName();
			buffer.append("font-family:" + name + ";");

			buffer.append("font-size");
			buffer.append(':');
			buffer.append(font.getSize());
			buffer.append("pt");
			buffer.append(';');

			// Font style bits: 2 is bold; 4 is italic, else 1 is normal; 8 is underline and 0x10
			// is line-through, combined into one text-decoration when both are set.
			if ((font.getStyle() & 2) != 0) {
				buffer.append("font-weight:bold;");
			}
			if ((font.getStyle() & 4) != 0) {
				buffer.append("font-style:italic;");
			} else if ((font.getStyle() & 1) != 0) {
				buffer.append("font-style:normal;");
			}
			if ((font.getStyle() & 8) != 0
					&& (font.getStyle() & 0x10) != 0) {
				buffer.append("text-decoration:underline line-through;");
			} else if ((font.getStyle() & 8) != 0) {
				buffer.append("text-decoration:underline;");
			} else if ((font.getStyle() & 0x10) != 0) {
				buffer.append("text-decoration:line-through;");
			}
		}
		buffer.append("\"");
		return buffer.toString();
	}
}
