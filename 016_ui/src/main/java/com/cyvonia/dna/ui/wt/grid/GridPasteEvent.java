/*
 * Event for a paste into a grid. The public data and targetCell fields are filled after
 * construction and stay null until set.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WTEventObject;
import com.cyvonia.dna.ui.wt.graphics.Point;

public class GridPasteEvent extends WTEventObject {
	private static final long serialVersionUID = 1L;

	/** 粘贴的数据 */
	public String data;

	/** 粘贴的目标单元格（列，行） */
	public Point targetCell;

	public GridPasteEvent(Object source) {
		super(source);
	}

	public GridPasteEvent(Object source, final EventActionValue value) {
		super(source, value);
	}
}
