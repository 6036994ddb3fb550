/*
 * Draws a label as a separator line, a horizontal div when style bit 0x100 is set and a vertical
 * div otherwise. Its alignment style is always centered, whatever the base class would derive from
 * the bits.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;

public class SeparatorLabelHtmlCreator extends AbstractLabelHtmlCreator {

	public static final SeparatorLabelHtmlCreator INSTANCE = new SeparatorLabelHtmlCreator();

	private SeparatorLabelHtmlCreator() {

	}

	protected void doCreateHtml(LabelElement widgetElement, TagBuilder builder) {
		int style = widgetElement.getStyle();
		// horizontal separator
		if ((style & 0x100) != 0) {
			builder.beginDiv().setClasses("label-separator-h");

			builder.beginStyle();
			// Outside strict mode the line is 2px high; strict mode writes 0px instead.
			if (!builder.isStrict()) {
				builder.getStyleCreator().setHeight("2px");
			} else {
				builder.getStyleCreator().setHeight("0px");
			}
			builder.endStyle();

			builder.v();
			builder.endDiv();
		} else {
			builder.beginDiv().setClasses("label-separator-v");

			builder.beginStyle();
			// Outside strict mode the line is 2px wide; strict mode writes 0px instead.
			if (!builder.isStrict()) {
				builder.getStyleCreator().setWidth("2px");
			} else {
				builder.getStyleCreator().setWidth("0px");
			}
			builder.endStyle();
			
			builder.v();
			builder.endDiv();
		}
	}

	protected String getElStyle(LabelElement widgetElement) {
		return "text-align:center;";
	}

}
