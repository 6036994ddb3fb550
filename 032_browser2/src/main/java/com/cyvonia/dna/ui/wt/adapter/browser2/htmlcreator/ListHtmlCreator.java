/*
 * Renders a list control; the outer frame comes from ControlHtmlCreator, and the inner content is
 * a ListWrapper div holding the list items in list order.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;

public class ListHtmlCreator extends ControlHtmlCreator<ListElement> {

	public static final ListHtmlCreator INSTANCE = new ListHtmlCreator();

	@Override
	protected void doCreateHtml(ListElement widgetElement, TagBuilder builder) {
		builder.write("<div class=ListWrapper >");
		/* 创建子元素 */
		createChildrenHtml(widgetElement, builder, false);
		builder.write("</div>");
	}
}
