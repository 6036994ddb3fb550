/*
 * At the opening tag, builds an assertion activity from the element's name and exp attributes and
 * adds it to the handler. The closing tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Assert;

import org.xml.sax.Locator;

public class AssertBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		Assert assertAc=new Assert(element.getAttributes().getValue("name"),element.getAttributes().getValue("exp"));
		context.addActivity(assertAc);

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
				

	}

}
