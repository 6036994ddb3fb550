/*
 * Acts only at the closing tag, where it passes the element's text to the handler's setScripts.
 * The opening tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import org.xml.sax.Locator;

/**
 * 缺省属性脚本构造器。描述一个属性或常量所对应的构造器实现。
 * @see ElementBuilder
 * 
 */
public class ScriptsBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {

		context.setScripts(element.getText());
	}

}
