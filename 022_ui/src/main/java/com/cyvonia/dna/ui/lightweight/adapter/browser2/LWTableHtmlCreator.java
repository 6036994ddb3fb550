/*
 * Renders a lightweight table control as HTML for the browser adapter. doCreateHtml writes a main
 * table with a header and a body, then a second table with class fixed that repeats only the
 * header. The body comes from the linked list of appended elements in the root spread node of the
 * element's update manager, and createItemHtml turns each element into one row. The node is then
 * marked spread. Cell text goes through ScriptTransform.parseLWText, tooltips through attribute
 * escaping and client data through JSON escaping.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.lightweight.elements.LWTableElement;
import com.cyvonia.dna.ui.lightweight.update.AppendingElement;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.SpreadingContent;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ListraceUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

import java.util.List;

import org.json.JSONObject;

public class LWTableHtmlCreator extends AbstractLWControlHtmlCreator {

	/**
	 * Header cell width in pixels: the column width, minus 4 whenever the client's browser type is
	 * not the string "ie". Example: a 100 px column gives 96 on such a browser and 100 on "ie".
	 */
	private int getItemWidth(WidgetElement element, TableColumn tc) {
		boolean ff = !"ie".equals(element.getUIContainer().getClientInfo().getBrowserType());
		int width = tc.getWidth();
		if(ff){
			width = width - 4;
		}
		return width;
	}

	/**
	 * The class has no instance fields, so one shared instance serves every table.
	 */
	public static final LWTableHtmlCreator INSTANCE = new LWTableHtmlCreator();

	/**
	 * Escapes the five HTML-special characters so the text can sit inside a double- or
	 * single-quoted attribute, for example a"b becomes a&quot;b; every other character is copied
	 * unchanged.
	 */
	private static String escapeAttribute(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private static String escapeJsonForHtml(String json) {
		return json.replace("&", "\\u0026").replace("<", "\\u003c").replace(">", "\\u003e");
	}

	/**
	 * Builds one tr for a table item: class TableItem, plus selected when the id is in the table
	 * selection, then the escaped tooltip as title, the item height and item style, and one td per
	 * column. The check box comes from the state bits and appears only in the first cell, next to
	 * a hidden span of client data. With no columns the row is an empty tr.
	 */
	public static String createItemHtml(final String id, final int state, int style, ElementContent content, LWTableElement table, boolean needChangeToHTML) {
		boolean isSelected = false;
		{
			// A linear scan of the selection; a null selection leaves the row unselected.
			String[] selection = table.getSelection();
			if (selection != null) {
				for (String one : selection) {
					if (id.equals(one)) {
						isSelected = true;
					}
				}
			}
		}
		String id2 = ScriptTransform.parseId(id, needChangeToHTML);
		final boolean lineVisible = table.getLineVisible();
		final TableColumn[] columns = table.getColumns();
		final Integer itemHeight = table.getItemHeight();
		StringBuffer sb = new StringBuffer();
		sb.append("<tr class=\"TableItem");
		if (isSelected)
			sb.append(" selected");
		sb.append("\"id=\"" + id2 + "\"");

		{
			final String toolTipText = content.getToolTipText();
			if (toolTipText != null && !toolTipText.equals("")) {
				sb.append(" title=\"" + escapeAttribute(toolTipText) + "\"");
			}
		}

		sb.append(" style=");
		if (itemHeight != null) {
			sb.append("height:" + itemHeight + "px;");
		}
		{
			final String styleStr = getItemStyle(content);
			if (!styleStr.equals("")) {
				sb.append(styleStr);
			}
		}
		sb.append(">");
		if (columns != null) {
			final int len = columns.length;
			for (int i = 0; i < len; i++) {
				TableColumn col = columns[i];
				sb.append("<td  class=\"LWTableSubItem\" style=\"");
				// When lines are hidden, each cell's right and bottom borders are turned off
				// inline.
				if (!lineVisible) {
					sb.append("border-right:none;border-bottom:none;");
				}
				// 0x1000000: centered, 0x20000: right aligned
				if ((col.getAlignment() & 0x1000000) != 0) {
					sb.append("text-align:center;");
				} else if ((col.getAlignment() & 0x20000) != 0) {
					sb.append("text-align:right;");
				}
				sb.append("\">");

				if (i == 0) {
					// state bit 1: checked, bit 2: grayed
					sb.append(ListraceUtil.getCheck(style, (state & 1) != 0, (state & 2) != 0));
				}
				// Images and texts are indexed by column, so the content must hold at least as
				// many entries as the table has columns.
				sb.append(ListraceUtil.getImage(content.getImages()[i]));
				sb.append("<span  class=\"txt\" >");
				{

					String text = content.getTexts()[i];
					sb.append(ScriptTransform.parseLWText(text, true, needChangeToHTML));
				}
				sb.append("</span>");
				// The client data span is written once per row, in the first cell, and is empty
				// when the content has no client data.
				if (i == 0) {
					sb.append("<span  class=\"data\">");
					JSONObject jo = content.getClientData();
					String clientData = "";
					if (jo != null) {
						clientData = escapeJsonForHtml(jo.toString());
					}
					sb.append(clientData);
					sb.append("</span>");
				}
				sb.append("</td>");
			}
		}
		sb.append("</tr>");
		return sb.toString();
	}

	/**
	 * Concatenates one row per appended element of the root spread node, in list order. It returns
	 * an empty string when lineCount is zero or negative, or larger than the table's column count;
	 * doCreateHtml passes the column array length here. The list is only read, and marking the
	 * node spread is left to the caller.
	 */
	public static String createBodyHtml(final AbstractLWControlElement widgetElement, final int lineCount, boolean needChangeToHTML) {
		if (lineCount <= 0 || lineCount > ((LWTableElement) widgetElement).getColumnCount()) {
			return "";
		}
		final StringBuffer sb = new StringBuffer();
		UpdateManager manager = widgetElement.getUpdateManager();
		// A null key asks for the root node; the tree code looks up child nodes by item id
		// instead.
		SpreadInfoNode node = manager.getSpreadInfoNode(null);
		final SpreadingContent sc = node.getSpreadingContent();
		AppendingElement element = sc.firstAppendedElement;
		int rowCount = 0;
		while (element != null) {
			final String itemString = createItemHtml(element.id, element.state, widgetElement.getStyle(), element.elementContent, (LWTableElement) widgetElement, needChangeToHTML);
			sb.append(itemString);
			element = element.next;
			++rowCount;
		}
		return sb.toString();
	}

	/**
	 * Writes a thead with two rows: a visible row with each column's header text, and a
	 * zero-height row of hidden_head cells that carry the column widths. Header image, colors and
	 * font come from the CSS properties header_backimage, header_foreground, header_background and
	 * header_font, each cast to its type when present. The font goes through the builder's style
	 * creator rather than being written inline here.
	 */
	private void createHeader(AbstractLWControlElement widgetElement, final TagBuilder builder, boolean needChangeToHTML) {
		final CssStyles cssStyles = widgetElement.getCssStyles();
		ImageDescriptor headerBackimage = null;
		Color headerColor = null;
		Color headerBgColor = null;
		Font headerFont = null;
		if (cssStyles != null) {
			Object object;
			object = widgetElement.getCssStyles().getProperty("header_backimage");
			if (object != null) {
				headerBackimage = (ImageDescriptor) object;
			}
			object = widgetElement.getCssStyles().getProperty("header_foreground");
			if (object != null) {
				headerColor = (Color) object;
			}
			object = widgetElement.getCssStyles().getProperty("header_background");
			if (object != null) {
				headerBgColor = (Color) object;
			}
			object = widgetElement.getCssStyles().getProperty("header_font");
			if (object != null) {
				headerFont = (Font) object;
			}
		}

		final Boolean headerVisible = ((LWTableElement) widgetElement).getHeaderVisible();
		final Integer headerHeight = ((LWTableElement) widgetElement).getHeaderHeight();
		builder.write("<thead");
		// A hidden header gets display:none on its row for every builder, and for builders other
		// than IE the thead also gets zero height.
		if (!builder.isIE()) {
			if ((headerVisible != null) && (!headerVisible)) {
				builder.write(" style=\"height:0px\"");
			}
		}
		builder.write("><tr style=\"");
		{
			if ((headerVisible != null) && (!headerVisible)) {
				builder.write("display:none;");
			}
			if (headerBackimage != null) {
				builder.write("background-image:url(");
				builder.write(headerBackimage.getDNAURI());
				builder.write(");");
			}
			if (headerColor != null) {
				builder.write("color:");
				builder.write(headerColor.toString());
				builder.write(";");
			}
			if (headerBgColor != null) {
				builder.write("background-color:");
				builder.write(headerBgColor.toString());
				builder.write(";");
			}
			if (headerFont != null) {
				builder.getStyleCreator().setFont(headerFont);
			}
			if (headerHeight != null) {
				builder.write("height:" + headerHeight);
				builder.write("px;");
			}
		}
		builder.write("\">");
		TableColumn[] columns = ((LWTableElement) widgetElement).getColumns();
		if (columns != null) {
			final int len = columns.length;
			for (int i = 0; i < len; i++) {
				TableColumn col = columns[i];
				builder.write("<td  ");
				{
					builder.write(" style=\"width:");
					builder.write(getItemWidth(widgetElement, col) + "px;");
					{
						if ((col.getHeaderAlignment() & 0x1000000) != 0) {
							builder.write("text-align:center;");
						} else if ((col.getHeaderAlignment() & 0x20000) != 0) {
							builder.write("text-align:right;");
						}
					}
					builder.write("\">");
				}
				builder.write("<span  class=\"txt\" >");
				{
					String text = col.getText();
					builder.write(ScriptTransform.parseLWText(text, true, needChangeToHTML));
				}
				builder.write("</span>");
				builder.write("</td>");
			}
		}
		// Each sizing cell is one pixel wider than its header cell, e.g. 97 px for a 100 px column
		// on a non-"ie" browser. The row is hidden with display:none only when the builder is IE
		// and not strict.
		builder.write("</tr><tr style=\"height:0px;");
		if (builder.isIE() && !builder.isStrict()) {
			builder.write("display:none");
		}
		builder.write("\">");
		if (columns != null) {
			final int len = columns.length;
			for (int i = 0; i < len; i++) {
				TableColumn col = columns[i];
				builder.write("<td ");
				{
					builder.write(" class='hidden_head'");
					builder.write(" style=\"width:");
					builder.write((getItemWidth(widgetElement, col) + 1) + "px;");
				}
				builder.write("\">");
				builder.write("</td>");
			}
		}
		builder.write("</tr></thead>");
	}

	/**
	 * Emits the table markup. checkUpdateManager runs before anything reads the update manager.
	 * The header is written twice: inside the main table and in the fixed table that follows it.
	 * needChangeToHTML is always passed as true because isIframeMode stays false. The root spread
	 * node is marked spread only after the body rows have been written.
	 */
	@Override
	protected void doCreateHtml(AbstractLWControlElement widgetElement, TagBuilder builder) {
		Color foreColor = null;
		CssStyles cssStyles = widgetElement.getCssStyles();
		if (cssStyles != null) {
			foreColor = (Color) cssStyles.getProperty("foreground");
		}
		boolean isIframeMode = false;
		widgetElement.checkUpdateManager();
		builder.write("<table ");
		// With table-layout:fixed, the column widths follow the widths set on the first row's
		// cells, here the header cells.
		builder.write(" style=\"; table-layout:fixed; ");
		if (foreColor != null) {
			builder.write("color:#" + foreColor.toString() + ";");
		}
		builder.write("\" cellspacing=\"0\" ");
		builder.write(" cellpadding=\"0\">");
		{
			createHeader(widgetElement, builder, !isIframeMode);
		}
		{
			builder.write("<tbody>");
			TableColumn[] columns = ((LWTableElement) widgetElement).getColumns();
			int length = 0;
			if (columns != null) {
				length = columns.length;
			}
			builder.write(createBodyHtml(widgetElement, length, !isIframeMode));
			builder.write("</tbody>");
			builder.write("</table>");
		}
		// fixed header table
		{
			// Carries the same foreground color as the main table but holds only the header,
			// without fixed layout.
			builder.write("<table ");
			builder.write(" class=\"fixed\" cellspacing=\"0\" ");

			if (foreColor != null) {
				builder.write("style=\"color:#" + foreColor.toString() + ";\"");
			}
			builder.write(" cellpadding=\"0\">");

			{
				createHeader(widgetElement, builder, !isIframeMode);
			}
			builder.write("</table>");
		}
		UpdateManager manager = widgetElement.getUpdateManager();
		SpreadInfoNode node = manager.getSpreadInfoNode(null);
		// Marks the root node spread once its elements are rendered, as createNodeChildrenHtml
		// does for tree nodes.
		node.markSpreaded();
		return;
	}

	/**
	 * Adds Table to the inherited class names.
	 */
	@Override
	protected List<String> getClassNames(AbstractLWControlElement element) {
		List<String> names = super.getClassNames(element);
		names.add("Table");
		return names;
	}

}
