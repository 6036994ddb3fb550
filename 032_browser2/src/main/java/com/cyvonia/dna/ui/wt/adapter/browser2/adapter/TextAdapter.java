/*
 * Picks the html creator for a text element from its style. If style bit 2 is set, the multi-line
 * creator is used; otherwise the single-line one is. Each adapter instance builds its own two
 * creators once and reuses them for every element.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.AbstractTextHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.MultiTextHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.SingleTextHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TextElement;

public class TextAdapter<TTextElement extends TextElement> extends ControlAdapter<TTextElement> {
	private AbstractTextHtmlCreator<TTextElement> singleTextHtmlCreator = new SingleTextHtmlCreator<TTextElement>();
	private AbstractTextHtmlCreator<TTextElement> multiTextHtmlCreator = new MultiTextHtmlCreator<TTextElement>();

	@Override
	public WidgetHtmlCreator<TTextElement> getHtmlCreator(TTextElement element) {
		// 样式位 2 表示多行文本
		if ((element.getStyle() & 2) != 0) {
			// For example, style 6 gives 6 & 2 = 2, so the multi-line creator is chosen; style 4
			// gives 0, so the single-line one is.
			return multiTextHtmlCreator;
		}
		return singleTextHtmlCreator;
	}

}
