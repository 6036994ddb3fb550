/*
 * Adapts a spinner element to the two-button input template: its text goes into the value
 * attribute unchanged, the buttons carry up and down classes, and the element itself decides
 * button visibility and editability.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton;

import com.cyvonia.dna.ui.wt.internal.elements.SpinnerElement;

public class SpinnerHtmlCreator extends TwoButtonHtmlCreator<SpinnerElement> {

	public static final SpinnerHtmlCreator INSTANCE = new SpinnerHtmlCreator();

	@Override
	protected String getText(SpinnerElement widgetElement) {
		return widgetElement.getText();
	}

	@Override
	protected String[] getButtonClassNames() {
		return new String[] { "text-btn-base up", "text-btn-base down" };
	}

	@Override
	protected boolean isButtonVisible(SpinnerElement widgetElement) {
		return widgetElement.isButtonVisible();
	}

	@Override
	protected boolean isEditable(SpinnerElement widgetElement) {
		return widgetElement.isEditable();
	}
}
