/*
 * Radio button renderer that shares a single INSTANCE and switches the indicator class between
 * selected and normal.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class RadioButtonHtmlCreator extends AbstractCheckHtmlCreator{

	public static final RadioButtonHtmlCreator INSTANCE=new RadioButtonHtmlCreator();

	@Override
	protected String getCurrentStateClass(ButtonElement widgetElement) {
		Boolean sl = widgetElement.getSelection();
		// A null selection falls through to the unselected class.
		if(Boolean.TRUE.equals(sl)) return "btn-rdo-s-n";
		return "btn-rdo-n";
	}

}
