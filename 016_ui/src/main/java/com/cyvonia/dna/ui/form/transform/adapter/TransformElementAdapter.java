package com.cyvonia.dna.ui.form.transform.adapter;

import com.cyvonia.dna.ui.form.adapter.AbstractElementAdapter;
import com.cyvonia.dna.ui.form.adapter.AdapterException;
import com.cyvonia.dna.ui.form.element.IElement;
import com.cyvonia.dna.ui.form.transform.TransformHandler;

import org.xml.sax.Locator;

/**
 * 表单转换器ElementAdapter的基类
 */
public abstract class TransformElementAdapter extends AbstractElementAdapter<TransformHandler>{

	@Override
	abstract protected void beginTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException;

	@Override
	abstract protected void endTag(Locator locator, IElement element,
			TransformHandler handler) throws AdapterException;

	/**
	 * 创建表单的逻辑代码
	 * @param locator
	 * @param element
	 * @param handler
	 */
	abstract protected void createLogicCode(Locator locator, IElement element,
			TransformHandler handler);
	/**
	 * 创建标签的控件定义代码
	 * @param locator
	 * @param element
	 * @param handler
	 */
	abstract protected void createContolsCode(Locator locator, IElement element,
			TransformHandler handler);

	/**
	 * 为文档创建开始标签
	 * @param locator
	 * @param element
	 * @param handler
	 */
	abstract protected void createFormTagBegin(Locator locator, IElement element,
			TransformHandler handler);

	/**
	 * 为文档创建结束标签
	 * @param locator
	 * @param element
	 * @param handler
	 */
	abstract protected void createFormTagEnd(Locator locator, IElement element,
			TransformHandler handler);

	/**
	 * 处理元素属性
	 * @param locator
	 * @param element
	 * @param handler
	 */
	abstract protected void handleAttrs(Locator locator, IElement element,
			TransformHandler handler);
}
