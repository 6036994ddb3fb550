/*
 * Renders a pop-up menu as an absolutely positioned, initially hidden div that wraps a
 * three-by-three table. The outer eight cells are border pieces and the centre cell holds the menu
 * body table with the child items. The header and body are split into two static methods so that
 * cascading menu items can reuse them for their submenus. Callers must start the header, add any
 * extra attributes, close the open tag with v(), then write the body.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.MenuElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

public class MenuHtmlCreator extends WidgetHtmlCreator<MenuElement> {

	public static final MenuHtmlCreator INSTANCE = new MenuHtmlCreator();

	private MenuHtmlCreator() {
		// 防止被new;
	}

	protected static void renderCssStylesSelf(WidgetElement w, TagBuilder tagBuilder) {
		tagBuilder.getStyleCreator().setFont(CssStyleFinder.getFont(w));
		tagBuilder.getStyleCreator().setForeground(CssStyleFinder.getForeground(w));
	}

	/**
	 * Leaves the div start tag open. The caller adds attributes and must call v() before
	 * creatMenuBody, which writes the matching endTag("div").
	 */
	public static void creatMenuHeaderStart(WidgetElement w, TagBuilder builder) {
		builder.beginTag("div");
		if (Display.getCurrent().isIOS()) {
			//解决IOS下，div事件无法触发的问题；
			builder.setAttribute("onclick", "");
		}
		// The style name comes from the widget's style bits and becomes a second class such as
		// "Menu_" followed by that name.
		builder.setAttribute("id", w.getEid())
				.setClasses("Menu", "Menu_" + getStyleName(w.getStyle(), true));
		builder.beginStyle();
		builder.getStyleCreator().setPosition("absolute").setDisplay("none");
		builder.endStyle();
	}

	public static void creatMenuBody(WidgetElement w, TagBuilder builder) {
		builder.write("<table cellspacing=\"0\" cellpadding=\"0\"><tbody>");
		builder.write("<tr class=m-first-r>"
				+ "<td class=menu-lt></td>"
				+ "<td  class=menu-t></td>"
				+ "<td class=menu-rt></td>"
				+ "</tr>");
		builder.write("<tr><td class=menu-l></td>");
		builder.write("<td><table class=\"menubody\" cellspacing=\"0\" cellpadding=\"0\"");
		builder.beginStyle();
		// Font and foreground from the widget's CSS styles go on the inner body table, not on the
		// outer div.
		renderCssStylesSelf(w, builder);
		builder.endStyle();
		builder.write("><tbody>");
		// 针对CUSTOM_WIDGET_MENU_ITEM，附加个tr和td（IE支持）
		if ((w.getStyle() & 0x1000) != 0) {
			// Style bit 0x1000 wraps all children in one row whose cell spans the three columns.
			builder.write("<tr><td colspan=3>");
		}
		createChildrenHtml(w, builder, false);
		// 针对CUSTOM_WIDGET_MENU_ITEM，附加个tr和td（IE支持）
		if ((w.getStyle() & 0x1000) != 0) {
			builder.write("</td></tr>");
		}
		builder.write("</tbody></table></td>");
		builder.write("<td class=menu-r></td></tr>");
		builder.write("<tr><td class=menu-lb></td>"
				+ "<td class=menu-b></td>"
				+ "<td class=menu-rb></td>"
				+ "</tr>");
		builder.write("</tbody></table>");
		if (builder.isIE()) {
			// IE下附加iframe作为菜单的底层遮罩
			builder.write("<IFRAME  frameborder=0 scrolling=no class=\"flowproxy-iframe\" src='#'></IFRAME>");
		}
		builder.endTag("div");
	}

	@Override
	public void createHtml(MenuElement w, TagBuilder builder) {
		// The handle attribute must be set between the header and v(), while the div tag is still
		// open.
		creatMenuHeaderStart(w, builder);
		builder.setAttribute("handle", w.getHandle());
		builder.v();
		creatMenuBody(w, builder);
	}
}
