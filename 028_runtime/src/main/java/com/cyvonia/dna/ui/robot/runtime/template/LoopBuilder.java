/*
 * Adds a Loop activity carrying the exp attribute, then opens it as a container that stays open
 * until endTag calls endContainer.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.model.Loop;

import org.xml.sax.Locator;

public class LoopBuilder extends ContainerBuilder {

	@Override
	protected void beginTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		IAttributes attrs=element.getAttributes();
		Loop loop=new Loop(attrs.getValue("name"));
		loop.setExp(attrs.getValue("exp"));
		context.addActivity(loop);
		context.beginContainer(loop);
		

	}

	@Override
	protected void endTag(Locator locator, IElement element,
			TemplateHandler context) throws BuilderException {
		
		// Closes the container opened in beginTag, so the begin and end calls must stay paired.
		context.endContainer();

	}

}
