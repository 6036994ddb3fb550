/*
 * Renders a scrolled panel by emitting only its children's HTML, and supplies the panel's overflow
 * CSS from two Boolean parameters that are read once.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;

public class ScrolledPanelHtmlCreator extends ControlHtmlCreator<ScrolledPanelElement> {

	public static final ScrolledPanelHtmlCreator INSTANCE = new ScrolledPanelHtmlCreator();

	private ScrolledPanelHtmlCreator() {
	}

	@Override
	public void doCreateHtml(ScrolledPanelElement widgetElement, TagBuilder builder) {
		// 有子控件直接创建子控件的html
		createChildrenHtml(widgetElement, builder);
	}

	@Override
	protected String getElStyle(ScrolledPanelElement widgetElement) {
		StringBuilder s = new StringBuilder();
		// A missing parameter counts as false and gives hidden, while true gives auto; for
		// example, overflowX=true with no overflowY yields "overflow-x:auto;overflow-y:hidden;".
		Boolean overflowX = (Boolean) widgetElement.getParameter("overflowX");
		overflowX = overflowX == null ? false : overflowX;
		if (overflowX) {
			s.append("overflow-x:auto;");
		} else {
			s.append("overflow-x:hidden;");
		}
		Boolean overflowY = (Boolean) widgetElement.getParameter("overflowY");
		overflowY = overflowY == null ? false : overflowY;
		if (overflowY) {
			s.append("overflow-y:auto;");
		} else {
			s.append("overflow-y:hidden;");
		}
		// Both parameters are removed after being read, so a later call returns hidden for both
		// axes unless they are set again.
		widgetElement.removeParameter("overflowX");
		widgetElement.removeParameter("overflowY");
		return s.toString();
	}
}
