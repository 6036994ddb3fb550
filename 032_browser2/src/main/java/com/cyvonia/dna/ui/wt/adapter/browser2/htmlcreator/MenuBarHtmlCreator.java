/*
 * Renders a menu bar as an outer one-cell table holding a floating div, with an inner table that
 * has a single row. The children are rendered into that row; a menu item whose parent is a menu
 * bar writes its own td cell, so all items line up horizontally.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.MenuBarElement;

public class MenuBarHtmlCreator extends ControlHtmlCreator<MenuBarElement> {

	public static final MenuBarHtmlCreator INSTANCE = new MenuBarHtmlCreator();
	private MenuBarHtmlCreator() {
	}
	@Override
	public void doCreateHtml(MenuBarElement we, TagBuilder builder) {
		builder.write("<table unselectable=\"on\" cellpadding=0 cellspacing=0 class=\"MenuBar-body\">"
				+ "<tr unselectable=\"on\">");
		builder.write("<td unselectable=\"on\">");
		builder.write("<div unselectable=\"on\" style=\"float:left;overflow:hidden;\">");
		builder.beginTag("table").setAttribute("cellspacing", "0")
		.setAttribute("cellpadding", "0").setAttribute("style","position:relative").v();

		builder.write("<tbody>"
				+ "<tr unselectable=\"on\">");
		// The third argument is passed as false here, the same as in the menu creator.
		createChildrenHtml(we, builder, false);
		builder.write("</tr>"
				+ "</tbody>");
		builder.endTag("table");
		builder.write("</div>");
		builder.write("</td>");
		builder.write("</table>");
	}

}
