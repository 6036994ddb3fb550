/*
 * Check-state event that only passes its source and optional input value to WTEventObject.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class CheckEvent extends WTEventObject{

	static final long serialVersionUID = 20080729L;

	public CheckEvent(Object source) {
		super(source);
	}

	public CheckEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
	}

}
