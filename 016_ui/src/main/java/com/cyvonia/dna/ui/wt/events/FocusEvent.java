/*
 * Focus change event that only forwards its source and optional input value to WTEventObject.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class FocusEvent extends WTEventObject {

	static final long serialVersionUID = 20080611L;

	public FocusEvent(Object source) {
		super(source);
	}

	public FocusEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
	}
}
