package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 回调处理器
 * 
 * @param <TWidgetElement>
 */
public interface CallBackListener<TWidgetElement extends WidgetElement>
{

	/**
	 * 回调方法
	 * 
	 * @param element
	 *            控件元素
	 * @param builder
	 *            标签创建者
	 */
	public void callBack(TWidgetElement element, TagBuilder builder);
}
