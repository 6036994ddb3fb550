/*
 * Turns a condition element into a transition. At the opening tag, its name, source, target and
 * exp attributes go to the handler's addTransition. The closing tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import org.xml.sax.Locator;

public class ConditionBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		IAttributes attrs=element.getAttributes();
		String id=attrs.getValue("name");
		String source =attrs.getValue("source");
		String target=attrs.getValue("target");
		String exp=attrs.getValue("exp");
		context.addTransition(id,source,target, exp);

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		

	}

}
