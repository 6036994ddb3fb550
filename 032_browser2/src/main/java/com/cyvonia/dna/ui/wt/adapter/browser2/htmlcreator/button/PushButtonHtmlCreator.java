/*
 * Push button renderer whose center cell always uses the normal-state class, whatever the
 * selection.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.button;

import com.cyvonia.dna.ui.wt.internal.elements.ButtonElement;

public class PushButtonHtmlCreator extends AbstractPushHtmlCreator{
	
	public static final PushButtonHtmlCreator INSTANCE=new PushButtonHtmlCreator();

	@Override
	protected String getCenterClassName(ButtonElement widgetElement) {
		return "btn-push-n-center";
	}
	

	
}
