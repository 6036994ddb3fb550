/*
 * Check box renderer that shares a single stateless INSTANCE and chooses the indicator class from
 * the selection.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class CheckButtonHtmlCreator extends AbstractCheckHtmlCreator{

	public static final CheckButtonHtmlCreator INSTANCE=new CheckButtonHtmlCreator();

	@Override
	protected String getCurrentStateClass(ButtonElement widgetElement) {
		Boolean sl = widgetElement.getSelection();
		// Boolean.TRUE.equals treats a null selection as unchecked.
		if(Boolean.TRUE.equals(sl)) return "btn-chk-s-n";
		return "btn-chk-n";
	}
	
}
