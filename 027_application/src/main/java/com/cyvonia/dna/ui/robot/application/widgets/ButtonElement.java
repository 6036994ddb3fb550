/*
 * Button element whose click runs the robot_buttonClick script with the element's eid and mouse
 * button 1.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import com.cyvonia.dna.ui.robot.application.engine.TestContext;

import org.eclipse.swt.ole.win32.Variant;

public class ButtonElement extends ControlElement {
	
	protected ButtonElement(){
		super();
	}
	
	protected ButtonElement(TestContext context){
		super(context);
	}

	/**
	 * A true flag goes through syncInvoke and a false flag through asyncInvoke.
	 */
	public void click(boolean sync){
		if(sync){
			syncInvoke("robot_buttonClick",new Variant[]{new Variant(eid),new Variant(1)});
		}else{
			asyncInvoke("robot_buttonClick",new Variant[]{new Variant(eid),new Variant(1)});
		}
	}
}
