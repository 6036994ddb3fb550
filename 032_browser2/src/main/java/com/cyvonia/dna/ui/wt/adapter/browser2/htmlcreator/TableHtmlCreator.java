/*
 * Renders a table as two HTML tables: the first holds a header followed by a tbody of item rows
 * built from the children, and the second, with class fixed, repeats only the header. Each header
 * contains a caption row plus a zero-height row of hidden cells that carry the column widths.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

public class TableHtmlCreator extends ControlHtmlCreator<TableElement> {

	public static final TableHtmlCreator INSTANCE = new TableHtmlCreator();

	private TableHtmlCreator() {
	}

	/**
	 * Non-IE browsers get 5px less than the column width, so a 100px column renders as 100 in IE
	 * and 95 elsewhere.
	 */
	private int getItemWidth(TableElement element, TableColumn tc) {
		boolean ie = "ie".equals(element.getUIContainer().getClientInfo().getBrowserType());

		int width = tc.getWidth();
		if (ie) {
			return width;
		} else {
			return width - 5;
		}
	}

	@Override
	public void doCreateHtml(TableElement widgetElement, TagBuilder builder) {
		// Because this is fixed at false, the header flag passed below is always true.
		final boolean isIframeMode = false;
		builder.write("<table cellspacing=0  cellpadding=0>");

		createHeader(widgetElement, builder, !isIframeMode);

		builder.write("<tbody>");
		createChildrenHtml(widgetElement, builder, false);
		builder.write("</tbody>");
		builder.write("</table>");

		builder.write("<table class=fixed cellspacing=0 cellpadding=0>");
		createHeader(widgetElement, builder, !isIframeMode);
		builder.write("</table>");
	}

	private void createHeader(TableElement widgetElement, TagBuilder builder, boolean needChangeToHTML) {
		final Boolean headerVisible = widgetElement.getHeaderVisible();
		final Integer headerHeight = widgetElement.getHeaderHeight();
		builder.write("<thead");
		// A hidden header is collapsed: outside IE the thead gets zero height, and in every
		// browser the caption row is hidden. A null visibility counts as shown.
		if (!builder.isIE()) {
			if (headerVisible != null && !headerVisible) {
				builder.write(" style=\"height:0px\"");
			}
		}

		builder.write("><tr style=\"");
		if (headerVisible != null && !headerVisible) {
			builder.write("display:none;");
		}
		if (headerHeight != null) {
			builder.write("height:" + headerHeight);
			builder.write("px;");
		}
		builder.write("\">");

		TableColumn[] columns = widgetElement.getColumns();
		if (columns != null) {
			int len = columns.length;
			for (int i = 0; i < len; i++) {
				TableColumn col = columns[i];

				builder.write("<td  ");
				builder.write(" style=\"width:");
				builder.write(getItemWidth(widgetElement, col) + "px;");
				// The centered bit is tested before the right bit, so it wins if both are set;
				// with neither, the default alignment stays.
				if ((col.getHeaderAlignment() & 0x1000000) != 0) {
					builder.write("text-align:center;");
				} else if ((col.getHeaderAlignment() & 0x20000) != 0) {
					builder.write("text-align:right;");
				}
				builder.write("\">");

				String text = col.getText();

				ListraceUtil.writeTxt(builder, text);
				builder.write("</td>");
			}
		}
		// This zero-height row is hidden only in IE non-strict mode. Its cells are one pixel wider
		// than the caption cells, for example 96px for a 100px column outside IE.
		builder.write("</tr><tr style=\"height:0px;");
		if (builder.isIE() && (!builder.isStrict())) {
			builder.write("display:none");
		}
		builder.write("\">");
		if (columns != null) {
			int len = columns.length;
			for (int i = 0; i < len; i++) {
				TableColumn col = columns[i];

				builder.write("<td  class='hidden_head'");
				builder.write(" style=\"width:");
				builder.write((getItemWidth(widgetElement, col) + 1) + "px;");
				builder.write("\">");

				builder.write("</td>");
			}
		}
		builder.write("</tr></thead>");

	}

}
