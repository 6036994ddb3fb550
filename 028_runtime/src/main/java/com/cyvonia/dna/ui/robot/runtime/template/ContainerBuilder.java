/*
 * Base for builders of elements that hold other elements. Both hooks are empty, so a subclass
 * overrides only the ones it needs.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import org.xml.sax.Locator;

/**
 * 封装了容器节点构造器的默认行为。
 * 
 */
public abstract class ContainerBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement ele,
			TemplateHandler context) throws BuilderException {		

	}

	@Override
	protected void endTag(Locator locator, IElement ele,
			TemplateHandler context) throws BuilderException {

	}

}
