/*
 * Event passed to the cell expand and collapse callbacks, built from a source and, optionally, a
 * client action value.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;

public class GridCellEvent extends WTEventObject {
	private static final long serialVersionUID = 1L;

	public GridCellEvent(Object source) {
		super(source);
	}

	public GridCellEvent(Object source, final EventActionValue value) {
		super(source, value);
	}
}
