/*
 * Renders a shell according to its display mode: in URL mode only its children are emitted, with
 * no markup for the shell itself, while in embedded mode the superclass's composite rendering is
 * used.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

import java.util.List;

public class ShellHtmlCreator extends CompositeHtmlCreator<ShellElement> {

	public static ShellHtmlCreator INSTANCE = new ShellHtmlCreator();

	/**
	 * 独立模式下只创建子控件的html，嵌入模式下交给父类处理
	 */
	@Override
	public void createHtml(ShellElement element, TagBuilder builder) {
		if (DisplayContainer.isURLMode(element)) {// 在独立模式下不创建html控件
			createChildrenHtml(element, builder);
		} else {// 嵌入模式
			super.createHtml(element, builder);
		}
	}

	/**
	 * Walks the children from last to first, so later children are written earlier in the output.
	 * PageElement children are skipped, and a null child list writes nothing. Each child must be a
	 * WidgetElement or the cast fails.
	 */
	public static final void createChildrenHtml(ShellElement widgetElement, TagBuilder builder) {
		List<UIElement> elementList = widgetElement.getChildren();
		if (elementList != null) {
			int size = elementList.size();
			for (int i = size - 1; i >= 0; i--) {
				WidgetElement element = (WidgetElement) elementList.get(i);
				if (!(element instanceof PageElement)) {// 如果是PageElement，说明这个控件的内容不在当前页整体上显示
					createChildHtml(element, builder);
				}
			}
		}
	}
}
