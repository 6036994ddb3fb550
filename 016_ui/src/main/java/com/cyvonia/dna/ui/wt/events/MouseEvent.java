/*
 * Mouse event that copies the button type from its input value; the one-argument constructor
 * leaves buttonType at 0.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class MouseEvent extends WTEventObject{

	static final long serialVersionUID = 20080926L;
	public int buttonType;
	
	public MouseEvent(Object source) {
		super(source);
	}

	public MouseEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
		this.buttonType = inputValue.getButtonType();
	}
}
