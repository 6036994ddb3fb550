/*
 * Resize event whose public size and location points are not set by its constructor.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.graphics.Point;

public class DesignEvent extends WTEventObject{

	static final long serialVersionUID = 20080515L;
	public Point size;
	public Point location;
	
	public DesignEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
	}
}
