/*
 * Key event whose public smartKeys code starts at 0 and is not read from the input value here.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class KeyEvent extends WTEventObject {

	static final long serialVersionUID = 20080611L;
	
	public int smartKeys = 0;
	
	public KeyEvent(Object source) {
		super(source);
	}

	public KeyEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
	}
}
