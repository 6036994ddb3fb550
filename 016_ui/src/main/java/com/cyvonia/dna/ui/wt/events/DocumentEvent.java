/*
 * Text-change event whose integer cause is parsed from the input value's custom1.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class DocumentEvent extends WTEventObject{

	static final long serialVersionUID = 20080515L;
	public int cause;

	public DocumentEvent(Object source) {
		super(source);
	}

	public DocumentEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
		// cause stays 0 without an input value or custom1. A present custom1 is parsed with
		// Integer.parseInt, so "1" gives cause 1.
		if(inputValue != null){
			String isUserInput = inputValue.getCustom1();
			if(isUserInput != null){
				this.cause = Integer.parseInt(isUserInput);
			}
		}
	}
	
}
