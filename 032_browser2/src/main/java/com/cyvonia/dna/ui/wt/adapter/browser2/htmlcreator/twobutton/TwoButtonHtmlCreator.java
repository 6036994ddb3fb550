/*
 * Renders a control as its button markup followed by one text input, with subclasses supplying the
 * input text and the button classes, and optionally overriding visibility and editability.
 * doCreateHtml first writes one ComboButtonCreator per class name, then opens the input, escapes
 * the text into its value attribute, marks it readonly and disabled as needed, and styles its
 * width, font and foreground. The width is the rectangle's width less getBorderWidth2 and, when
 * the buttons show, less one BUTTON_WIDTH.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.twobutton;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.CssStyleFinder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.InputBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

/**
 * Input with two buttons beside it (up/down of a spinner, drop and clock of a
 * date), the template of the date and spinner creators.
 */
public abstract class TwoButtonHtmlCreator<TControlElement extends ControlElement> extends ControlHtmlCreator<TControlElement> {

	/**
	 * Pixels the input gives up for the buttons, taken off only when isButtonVisible is true.
	 */
	protected static final int BUTTON_WIDTH = 20;

	@Override
	protected void doCreateHtml(TControlElement widgetElement, TagBuilder builder) {
		final boolean buttonVisible = isButtonVisible(widgetElement);
		final String[] buttonClasses = getButtonClassNames();
		for (int i = 0; i < buttonClasses.length; i++) {
			ComboButtonCreator buttonCreator = new ComboButtonCreator();
			buttonCreator.setClassName(buttonClasses[i]);
			buttonCreator.setWidgetElement(widgetElement);
			buttonCreator.createButtonHtml(buttonVisible, builder);
		}
		final Rectangle rec = widgetElement.getRectangle();
		builder.beginInput();
		builder.setAttribute("type", "text");
		builder.setClasses("text-input");
		builder.setAttribute("value", ScriptTransform.parseString(getText(widgetElement)));
		// A non-editable element gets a bare readonly attribute written straight after the value.
		if (!isEditable(widgetElement)) {
			builder.write(" readonly");
		}
		InputBuilder.processInputDisabledState(widgetElement, builder);
		builder.beginStyle();
		// Without a rectangle no width rule is written at all.
		if (rec != null) {
			// Example: width 120, getBorderWidth2 of 2 and visible buttons give 120 - 2 - 20 =
			// 98px; with the buttons hidden the same element gets 118px.
			int width = rec.width - ComputerUtils.getBorderWidth2(widgetElement)
					- (buttonVisible ? BUTTON_WIDTH : 0);
			// A rectangle narrower than border plus button space would give a negative width, so
			// it is clamped to 0px.
			builder.write("width:" + (width > 0 ? width : 0) + "px;");
		}
		builder.getStyleCreator().setFont(CssStyleFinder.getFont(widgetElement, true));
		builder.getStyleCreator().setForeground(CssStyleFinder.getForeground(widgetElement, true));
		builder.endStyle();
		builder.v();
	}

	protected abstract String getText(TControlElement widgetElement);

	protected abstract String[] getButtonClassNames();

	protected boolean isButtonVisible(TControlElement widgetElement) {
		return true;
	}

	protected boolean isEditable(TControlElement widgetElement) {
		return true;
	}
}
