/*
 * At the opening tag, builds a Finder from the element's name, ctrId, type and text attributes and
 * registers it with the handler. The closing tag does nothing.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Finder;

import org.xml.sax.Locator;

public class FinderBuilder extends ElementBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		IAttributes at=element.getAttributes();
		Finder finder=new Finder(at.getValue("name"));
		finder.setCtrId(at.getValue("ctrId"));
		finder.setType(at.getValue("type"));
		finder.setText(at.getValue("text"));
		context.addFinder(finder);

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
				

	}

}
