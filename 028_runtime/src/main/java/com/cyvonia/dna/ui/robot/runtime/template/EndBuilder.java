/*
 * At the opening tag, creates an End activity named by the element's name attribute and passes it
 * to the handler's addEnd. The closing tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.End;

import org.xml.sax.Locator;

public class EndBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		End end=new End(element.getAttributes().getValue("name"));
		context.addEnd(end);
	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
			

	}

}
