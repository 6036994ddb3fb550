/*
 * Base for HTML creators and the dispatch point for rendering children. For each widget element,
 * it looks up the adapter registered for that element's class in BrowserUIAdapterFactory and asks
 * it for a creator. That creator then writes into the shared TagBuilder. Container creators call
 * createChildrenHtml, which recurses through this dispatch for every child.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.List;

public abstract class HtmlCreator<TWidgetElement extends WidgetElement>{

	/**
	 * 创建子元素的html
	 */
	public static final void createChildrenHtml(WidgetElement widgetElement,
			TagBuilder builder) {
		List<UIElement> elementList = widgetElement.getChildren();
		if (elementList != null) {
			int size = elementList.size();
			// Children are written from last to first, so children [a, b, c] produce c, b, a.
			for (int i = size - 1; i >= 0; i--) {
				WidgetElement element = (WidgetElement) elementList.get(i);
				HtmlCreator.createChildHtml(element, builder);
			}
		}
	}

	public static final void createChildrenHtml(WidgetElement widgetElement,
			TagBuilder builder, boolean reverseCreate) {
		// A value of true takes the reverse path above; false writes the children in list order.
		if (reverseCreate) {
			createChildrenHtml(widgetElement, builder);
		} else {
			List<UIElement> elementList = widgetElement.getChildren();
			if (elementList != null) {
				int size = elementList.size();
				for (int i = 0; i < size; i++) {
					WidgetElement element = (WidgetElement) elementList.get(i);
					HtmlCreator.createChildHtml(element, builder);
				}
			}
		}
	}

	public abstract void createHtml(TWidgetElement widgetElement,
			TagBuilder builder);

	protected static void createChildHtml(WidgetElement element,
			TagBuilder builder) {
		WidgetAdapter<WidgetElement> adapter = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(element.getClass());
		HtmlCreator<WidgetElement> htmlCreator = adapter.getHtmlCreator(element);
		// An element whose adapter returns no creator is skipped silently.
		if (htmlCreator != null){
			htmlCreator.createHtml(element, builder);
		}
	}

	protected final void createElementHtml(WidgetElement widgetElement,
			TagBuilder builder) {
		WidgetAdapter<WidgetElement> adapter = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE.getIOAdapter(widgetElement.getClass());
		HtmlCreator<WidgetElement> htmlCreator = adapter.getHtmlCreator(widgetElement);
		// Unlike createChildHtml, this does not check for a null creator, so the adapter is
		// expected to return one.
		htmlCreator.createHtml(widgetElement, builder);
	}
}
