/*
 * At the opening tag, creates a Start activity named by the element's name attribute and passes it
 * to the handler's addStart. The closing tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Start;

import org.xml.sax.Locator;

public class StartBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		Start start=new Start(element.getAttributes().getValue("name"));
		context.addStart(start);
	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
			

	}

}
