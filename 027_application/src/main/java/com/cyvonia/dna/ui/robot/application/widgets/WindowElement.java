/*
 * Adds title-bar button clicks to a window element by sending the element id, a constant 1 and a
 * button code to robot_window_click through the inherited invoke methods.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import org.eclipse.swt.ole.win32.Variant;

public class WindowElement extends CompositeElement {

	/**
	 * Button codes sent as the third argument.
	 */
	private final int CLOSE_BTN = 3;
	private final int MAX_BTN = 2;
	private final int MIN_BTN = 1;
	
	public void clickClose (boolean sync){
		// Only close can run synchronously; maximize and minimize always go asynchronously.
		if (sync){
			win_syncClick(CLOSE_BTN);	
		}else{
			win_asyncClick(CLOSE_BTN);
		}
	}

	public void clickMax (){
			win_asyncClick(MAX_BTN);
	}

	public void clickMin (){
		win_asyncClick(MIN_BTN);
	}

	private void win_syncClick (int type){
		this.syncInvoke("robot_window_click", 
				new Variant[]{new Variant(eid),new Variant(1),new Variant(type)});
	}
	private void win_asyncClick (int type){
		this.asyncInvoke("robot_window_click", 
				new Variant[]{new Variant(eid),new Variant(1),new Variant(type)});
		
	}

}
