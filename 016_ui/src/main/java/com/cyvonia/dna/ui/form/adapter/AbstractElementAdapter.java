package com.cyvonia.dna.ui.form.adapter;

import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.handler.FormHandler;

import org.xml.sax.Locator;

/**
 * 标签适配器
 * 
 *
 */
public abstract class AbstractElementAdapter<THandler extends FormHandler<?>> {
	
	/**
	 * 开始处理元素
	 * 
	 * @param locator
	 * @param element
	 * @param handler
	 */
    public void begin(final Locator locator,
            final IElement element, final THandler handler)
            throws AdapterException {
        beginTag(locator, element, handler);
    }
	
	/**
	 * 结束处理元素
	 * 
	 * @param locator
	 * @param element
	 * @param handler
	 */
    public void end(final Locator locator,
            final IElement element, final THandler handler)
            throws AdapterException {
        endTag(locator, element, handler);
    }
	
	/**
	 * 在设置孩子元素之前
	 * 
	 * @param locator
	 * @param element
	 * @param handler
	 */
    protected abstract void beginTag(final Locator locator,
            final IElement element, final THandler handler)
            throws AdapterException;

	
	/**
	 * 在设置孩子元素之后
	 * 
	 * @param locator
	 * @param element
	 * @param handler
	 */
    protected abstract void endTag(final Locator locator,
            final IElement element, final THandler handler)
            throws AdapterException;
}
