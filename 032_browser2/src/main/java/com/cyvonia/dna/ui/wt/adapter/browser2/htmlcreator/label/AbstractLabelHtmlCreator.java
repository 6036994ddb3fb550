/*
 * Base for the label HTML creators: gives them the CSS class "Label" and maps alignment style bits
 * to a text-align rule.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.label;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;

public abstract class AbstractLabelHtmlCreator extends
		ControlHtmlCreator<LabelElement> {

	protected String getCssClassName(LabelElement widgetElement) {
		return "Label";
	}

	protected String getElStyle(LabelElement widgetElement) {
		int style = widgetElement.getStyle();
		// Bit 0x1000000 is tested first, so it wins when both bits are set. A null result means no
		// alignment rule.
		if ((style & 0x1000000) != 0) {
			return "text-align:center;";
		} else if ((style & 0x20000) != 0) {
			return "text-align:right;";
		}
		return null;
	}
}
