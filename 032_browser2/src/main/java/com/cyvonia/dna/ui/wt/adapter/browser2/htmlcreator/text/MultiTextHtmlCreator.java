/*
 * Renders a multi-line text widget as a textarea sized to the element's rectangle minus the trim,
 * each side clamped at zero. The escaped text goes in the tag's body rather than in a value
 * attribute.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;

/**
 * Multi-line text (style MULTI): a textarea holding the text.
 */
public class MultiTextHtmlCreator<TTextElement extends TextElement> extends AbstractTextHtmlCreator<TTextElement> {

	@Override
	protected void doTextCreateHtml(TTextElement widgetElement, TagBuilder builder, int trim) {
		createMultiHtml(widgetElement, builder, trim);
	}

	@Override
	protected int getInputWidth(TagBuilder builder, TTextElement widgetElement, int trim) {
		final Rectangle rec = widgetElement.getRectangle();
		if (rec == null) {
			return 0;
		}
		// Example: width 120 with trim 4 gives 116; width 3 gives 0, never a negative width.
		return rec.width - trim > 0 ? rec.width - trim : 0;
	}

	protected void createMultiHtml(TTextElement widgetElement, TagBuilder builder, int trim) {
		final Rectangle rec = widgetElement.getRectangle();
		builder.beginTag("textarea");
		builder.setClasses("text-input");
		// readonly is written as a bare attribute, and only for non-editable text.
		if (!widgetElement.isEditable()) {
			builder.write(" readonly");
		}
		renderInputValueAttribute(widgetElement, builder);
		builder.beginStyle();
		builder.write("width:" + getInputWidth(builder, widgetElement, trim) + "px;");
		// With no rectangle the width falls to 0 and no height is written.
		if (rec != null) {
			builder.write("height:" + (rec.height - trim > 0 ? rec.height - trim : 0) + "px;");
		}
		renderTextCssStyles(widgetElement, builder);
		builder.endStyle();
		builder.v();
		builder.write(ScriptTransform.parseString(widgetElement.getText(), false, true));
		builder.endTag("textarea");
	}
}
