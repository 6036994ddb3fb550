/*
 * Renders the four kinds of button as HTML tables. doCreateHtml writes a zero-spacing btn-table
 * and leaves the rows to a subclass's doCreateTableContent. The subclasses call back into
 * getCssClassName and renderButtonCssStyles while they write their cells.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public abstract class AbstractButtonHtmlCreator extends ControlHtmlCreator<ButtonElement>{

	@Override
	public void doCreateHtml(ButtonElement widgetElement, TagBuilder builder) {
		builder.write("<table cellspacing=0 cellpadding=0 class=btn-table>");
		doCreateTableContent(widgetElement, builder);
		builder.write("</table>");
	}

	protected abstract void doCreateTableContent(ButtonElement widgetElement,
			TagBuilder builder);

	@Override
	protected String getCssClassName(ButtonElement widgetElement) {
		// Yields the generic class "Button" plus a style-specific "Button_" class, built from
		// getStyleName on the element's style bits.
		return new StringBuilder("Button Button_").append(getStyleName(widgetElement.getStyle(), true)).toString();
	}
	
	protected void renderButtonCssStyles(ButtonElement widgetElement,
			TagBuilder builder) {
		// Font and foreground go to the style creator only when the builder is not strict. Callers
		// invoke this while their inline style attribute is open.
		if(!builder.isStrict()){
			builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement,true));
			builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement,true));
		}
	}
	
}
