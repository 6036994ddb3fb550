/*
 * Reload event whose public cause field is read from the action value's first custom field.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class ReloadEvent extends WTEventObject {
	static final long serialVersionUID = -7076747317880068439L;
	
	public int cause;

	public ReloadEvent(Object source) {
		super(source);
	}
	
	public ReloadEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
		if(inputValue!=null){
			String isUserInput = inputValue.getCustom1();
			if(isUserInput!=null){
				// Parsed as a decimal int; cause stays 0 when the value or custom1 is null, and
				// non-numeric text throws NumberFormatException.
				cause = Integer.parseInt(isUserInput);
			}
		}
	}
	

}
