/*
 * Renders a one-line text as an input, preceded by a combo button when the element has one. The
 * PASSWORD style bit chooses the input's type, and a visible button takes BUTTON_WIDTH pixels from
 * the input's width.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text;

import com.cyvonia.dna.ui.common.constants.JWT;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;

/**
 * One-line text: an input (password input for style PASSWORD), with the drop
 * button in front of it where the style asks for one.
 */
public class SingleTextHtmlCreator<TTextElement extends TextElement> extends AbstractTextHtmlCreator<TTextElement> {

	protected static final int BUTTON_WIDTH = 20;

	@Override
	protected void doTextCreateHtml(TTextElement widgetElement, TagBuilder builder, int trim) {
		createSingleHtml(widgetElement, builder, trim);
	}

	@Override
	protected int getInputWidth(TagBuilder builder, TTextElement widgetElement, int trim) {
		final Rectangle rec = widgetElement.getRectangle();
		if (rec == null) {
			return 0;
		}
		int width = rec.width - trim;
		// Example: width 100, trim 2 and a visible button give 78; a hidden button keeps 98, and
		// any result below zero becomes 0.
		if (hasButton(widgetElement) && isButtonVisiable(widgetElement)) {
			width -= BUTTON_WIDTH;
		}
		return width > 0 ? width : 0;
	}

	protected void createSingleHtml(TTextElement widgetElement, TagBuilder builder, int trim) {
		if (hasButton(widgetElement)) {
			// A new button creator is made per render, so its class name and element never carry
			// over between widgets.
			ComboButtonCreator buttonCreator = new ComboButtonCreator();
			buttonCreator.setClassName(getButtonClassName());
			buttonCreator.setWidgetElement(widgetElement);
			// Written before the input, so the button comes first in the markup.
			buttonCreator.createButtonHtml(isButtonVisiable(widgetElement), builder);
		}
		builder.beginInput();
		builder.setAttribute("type", (widgetElement.getStyle() & JWT.PASSWORD) != 0 ? "password" : "text");
		builder.setClasses("text-input");
		final String text = widgetElement.getText();
		// A null text leaves the value attribute out instead of writing an empty one.
		if (text != null) {
			builder.setAttribute("value", ScriptTransform.parseString(text));
		}
		if (!widgetElement.isEditable()) {
			builder.write(" readonly");
		}
		renderInputValueAttribute(widgetElement, builder);
		builder.beginStyle();
		builder.write("width:" + getInputWidth(builder, widgetElement, trim) + "px;");
		renderTextCssStyles(widgetElement, builder);
		builder.endStyle();
		builder.v();
	}
}
