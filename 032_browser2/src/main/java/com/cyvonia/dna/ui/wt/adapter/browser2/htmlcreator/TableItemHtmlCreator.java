/*
 * Renders one table item as a tr inside its parent TableElement. The class marks the disabled and
 * selected states, the row height comes from the table, and each column gets a td with its image
 * and text. The first cell also carries the check marker and the item's data.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.TableItemElement;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

import java.util.List;

public class TableItemHtmlCreator extends ItemHtmlCreator<TableItemElement> {
	public static final TableItemHtmlCreator INSTANCE = new TableItemHtmlCreator();

	private TableItemHtmlCreator() {
	}

	@Override
	public void createHtml(TableItemElement widgetElement, TagBuilder builder) {
		final boolean isIframeMode = builder.isIFrameModel();
		// The parent must be a TableElement; its selected list, columns and line setting shape
		// this row.
		TableElement parent = (TableElement) widgetElement.getParent();
		List<UIElement> selectedList = parent.getSelectedList();
		TableColumn[] columns = parent.getColumns();
		Boolean checked = widgetElement.getChecked();
		if (checked == null) {
			checked = false;
		}
		Boolean grayed = widgetElement.getGrayed();
		if (grayed == null) {
			grayed = false;
		}
		// Grid lines default to visible when the table leaves the setting unset.
		Boolean lineVisible = parent.getLineVisible();
		if (lineVisible == null) {
			lineVisible = true;
		}

		builder.write("<tr class=\"TableItem");
		if (!widgetElement.isEnabled()) {
			builder.write(" disabled");
		}
		// The selected state comes from membership in the parent's selected list.
		if (selectedList.contains(widgetElement)) {
			builder.write(" selected\"id=\"");
		} else {
			builder.write("\"id=\"");
		}
		builder.write(widgetElement.getEid() + "\"");

		builder.beginStyle();
		renderCssStyles(widgetElement, builder);
		TableElement table = (TableElement) widgetElement.getParent();
		Integer itemHeight = table.getItemHeight();
		if (itemHeight != null) {
			builder.write("height:" + itemHeight);
			builder.write("px;");
		}
		builder.endStyle();

		String tip = widgetElement.getToolTipText();
		// The tooltip goes through ScriptTransform.parseString, whose last flag is the inverse of
		// iframe mode.
		if (tip != null) {
			builder.write(" title=\"");
			builder.write(ScriptTransform.parseString(tip, false, !isIframeMode));
			builder.write("\" ");
		}
		builder.v();

		parent.getStyle();
		// The loop runs up to getColumnCount and reads columns[i], so the columns array must hold
		// at least that many entries.
		int len = parent.getColumnCount();
		for (int i = 0; i < len; i++) {
			TableColumn col = columns[i];
			builder.write("<td style=\"");
			// With lines turned off, both the right and the bottom border widths are set to zero.
			if (!lineVisible) {
				// 这里用固定的表示右边和底边都没有
				builder.write("border-right-width:0px;");
				builder.write("border-bottom-width:0px;");
			}
			if ((col.getAlignment() & 0x1000000) != 0) {
				builder.write("text-align:center;");
			} else if ((col.getAlignment() & 0x20000) != 0) {
				builder.write("text-align:right;");
			}
			builder.write("\">");
			// Only the first cell gets the check marker, chosen from the table style, and only it
			// gets the item's data after the text.
			if (i == 0) {
				ListraceUtil.writeCheck(builder, parent.getStyle(), widgetElement.getChecked(), widgetElement.getGrayed());
			}
			ListraceUtil.writeImage(builder, widgetElement.getImage(i));
			ListraceUtil.writeTxt(builder, widgetElement.getText(i));
			if (i == 0) {
				ListraceUtil.writeData(builder, widgetElement);
			}
			builder.write("</td>");
		}
		builder.write("</tr>");
	}
}
