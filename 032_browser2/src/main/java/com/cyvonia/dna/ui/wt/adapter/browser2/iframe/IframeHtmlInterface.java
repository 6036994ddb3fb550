package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * iframe生成html字符串
 * 
 */
public interface IframeHtmlInterface {
	
	/**
	 * 生成html字符串<br>
	 * @param ioContext
	 * @param element
	 */
	public void handle(IOContextImpl ioContext,WidgetElement element);
	
}
