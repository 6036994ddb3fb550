/*
 * Event passed to GridListener.currentCellChanged; both constructors defer to WTEventObject, and
 * the second also passes the client action value.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;

public class GridEvent extends WTEventObject {
	private static final long serialVersionUID = 1L;

	public GridEvent(Object source) {
		super(source);
	}

	public GridEvent(Object source, final EventActionValue value) {
		super(source, value);
	}
}
