/*
 * Drag-and-drop event typed by its drag data. Both constructors only forward to WTEventObject,
 * leaving the public source, data, drop info and position fields null.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class DragDropEvent<TDragData> extends WTEventObject{

	static final long serialVersionUID = 20080515L;

	public Control dragSource;
	public TDragData dragData;
	public String dropInfo;
	
	public Point dragPosition;
	public Point dropPosition;
	
	
	public DragDropEvent(Object source) {
		super(source);
	}

	public DragDropEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
		
	}
}
