/*
 * Writes one list row as a div with class ListItem, adding selected when the parent list's
 * selected list contains it and disabled when the item is disabled. The item's check box, image,
 * text and data are then written through ListraceUtil.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.ListItemElement;

import java.util.List;

public class ListItemHtmlCreator extends WidgetHtmlCreator<ListItemElement> {

	public static final ListItemHtmlCreator INSTANCE = new ListItemHtmlCreator();

	@Override
	public void createHtml(ListItemElement widgetElement, TagBuilder builder) {
		boolean isIframeMode = builder.isIFrameModel();
		// The parent is expected to be a ListElement with a non-null selected list; otherwise the
		// cast or the contains call throws.
		ListElement parent = (ListElement) widgetElement.getParent();
		List<UIElement> selectedList = parent.getSelectedList();
		builder.write("<div  id=\"");
		builder.write(widgetElement.getEid());
		builder.write("\"");
		builder.write(" class=\"ListItem");
		if (selectedList.contains(widgetElement)) {// 获取父容器的选中项中是否存在当前项
			builder.write(" selected");
		}
		if (!widgetElement.isEnabled()) {
			builder.write(" disabled");
		}
		builder.write("\"");
		builder.beginStyle();
		this.renderCssStyles(widgetElement, builder);
		builder.endStyle();

		String tip = widgetElement.getToolTipText();
		if (tip != null) {
			builder.write(" title=\"");
			// How the tooltip is escaped depends on whether the builder is in iframe mode, which
			// is read once at the start.
			builder.write(ScriptTransform.parseString(tip, false, !isIframeMode));
			builder.write("\" ");
		}

		builder.write(">");

		// The parent list's style is passed so that the check part can depend on the list's style.
		ListraceUtil.writeCheck(builder, parent.getStyle(),
				widgetElement.getChecked(), widgetElement.getGrayed());

		ListraceUtil.writeImage(builder, widgetElement.getImage());

		ListraceUtil.writeTxt(builder, widgetElement.getText());

		ListraceUtil.writeData(builder, widgetElement);

		builder.write("</div>");
	}
}
