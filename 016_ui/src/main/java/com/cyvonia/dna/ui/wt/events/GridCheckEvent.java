/*
 * Grid cell check event whose public cell point is not set by either constructor; both only
 * forward to WTEventObject.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.graphics.Point;

public class GridCheckEvent extends WTEventObject {

	static final long serialVersionUID = 20111130L;
	public Point cell;

	public GridCheckEvent(Object source) {
		super(source);
	}

	public GridCheckEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
	}
}
