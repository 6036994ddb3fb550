/*
 * Event for a copy of grid cells. The public targets field holds the copied area and stays null
 * until set.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;

public class GridCopyEvent extends WTEventObject {
	private static final long serialVersionUID = 1L;

	/** 复制的单元格区域 */
	public Rectangle targets;

	public GridCopyEvent(Object source) {
		super(source);
	}

	public GridCopyEvent(Object source, final EventActionValue value) {
		super(source, value);
	}
}
