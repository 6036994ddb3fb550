/*
 * Sort event with public column index and direction fields; neither constructor fills them, so
 * both stay 0 until the firing code sets them.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class SortEvent extends WTEventObject {
	static final long serialVersionUID = 20080611L;
	
	public int sortedColumnIndex;
	public int sortedDirection;

	public SortEvent(Object source) {
		super(source);
	}

	public SortEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
	}
}
