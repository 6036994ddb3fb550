/*
 * Scrollable rich-text widget whose content and script calls are forwarded to a RichTextElement.
 * The element is cast from getUIElement on each call instead of being cached, and the style is
 * fixed at 0.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class RichText extends Scrollable {

	public RichText(Composite parent) {
		super(parent, 0);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new RichTextElement(style);
	}

	public void setContent(String content) {
		((RichTextElement) getUIElement()).setContent(content);
	}

	public String getContent() {
		return ((RichTextElement) getUIElement()).getContent();
	}

	public void execScript(String script) {
		((RichTextElement) getUIElement()).execScript(script);
	}
}
