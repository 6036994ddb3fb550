/*
 * Defines the two-phase contract each element builder follows. The public begin and end methods
 * forward directly to the protected beginTag and endTag hooks, which every subclass implements.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import org.xml.sax.Locator;

/**
 * 描述一个抽象的DNAML节点构造器。
 * 
 */
public abstract class ElementBuilder {
	/**
	 * DNAML节点开始时的构造处理。
	 * @param ele 当前节点。
	 * @param context 当前解析执行分析器。
	 */
	public void begin(Locator locator, IElement ele, TemplateHandler context)
			throws BuilderException {
		beginTag(locator, ele, context);
	}

	/**
	 * DNAML节点结束时的构造处理。
	 * @param ele 当前节点。
	 * @param context 当前解析执行分析器。
	 */
	public void end(Locator locator, IElement ele, TemplateHandler context)
			throws BuilderException {
		endTag(locator, ele, context);
	}

	/**
	 * Any BuilderException thrown here propagates unchanged out of begin, and the same holds for
	 * endTag and end.
	 */
	protected abstract void beginTag(Locator locator, IElement ele,
			TemplateHandler context) throws BuilderException;

	protected abstract void endTag(Locator locator, IElement ele,
			TemplateHandler context) throws BuilderException;
}
