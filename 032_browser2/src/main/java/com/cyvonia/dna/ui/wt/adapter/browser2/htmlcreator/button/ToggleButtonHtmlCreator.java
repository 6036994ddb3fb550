/*
 * Toggle button renderer that draws a push-style frame and marks the selected state by its center
 * cell class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class ToggleButtonHtmlCreator extends AbstractPushHtmlCreator{

	
	public static final ToggleButtonHtmlCreator INSTANCE=new ToggleButtonHtmlCreator();



	@Override
	protected String getCenterClassName(ButtonElement widgetElement) {
		Boolean selection = widgetElement.getSelection();
		// A null selection is treated as not pressed and gets the normal center class.
		if(selection!=null&&selection) return "btn-push-a-center";
		return "btn-push-n-center";
	}
}
