/*
 * Container element that only adds pass-through constructors, with or without a TestContext.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.TestContext;

public class CompositeElement extends ControlElement {
	
	public CompositeElement(){
		super();
	}
	
	public CompositeElement(TestContext context){
		super(context);
	}
	
}
