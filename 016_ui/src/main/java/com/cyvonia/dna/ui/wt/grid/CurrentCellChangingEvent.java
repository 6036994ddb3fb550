/*
 * Event object carrying a target cell and a doIt flag that starts true; both are public, mutable
 * fields.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;
import com.cyvonia.dna.ui.wt.graphics.Point;

public class CurrentCellChangingEvent extends WTEventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Neither constructor sets it, so it is null until assigned.
	 */
	public Point targetCell;
	public boolean doIt = true;

	public CurrentCellChangingEvent(Object source) {
		super(source);
	}

	public CurrentCellChangingEvent(Object source, final EventActionValue value) {
		super(source, value);
	}

}
