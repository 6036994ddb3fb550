/*
 * Generic adapter for any WidgetElement subtype that keeps every WidgetAdapter behavior unchanged.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 默认的widget渲染器,不提供HTML生成器
 */
public class DefaultWidgetAdapter<TWidgetElement extends WidgetElement>
		extends WidgetAdapter<TWidgetElement> {

	@Override
	public WidgetHtmlCreator<TWidgetElement> getHtmlCreator(
			TWidgetElement element) {
		// Every element gets the same null result, whatever its state.
		return null;
	}
}
