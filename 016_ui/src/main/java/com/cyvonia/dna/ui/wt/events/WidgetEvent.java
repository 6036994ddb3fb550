/*
 * Widget lifecycle event with a doIt flag that starts true.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * <p>
 * 通常拥有共性的件事件对象。
 * 
 * 
 */
public class WidgetEvent extends WTEventObject {
	static final long serialVersionUID = 20080611L;

	public boolean doIt = true;

	public WidgetEvent(Object source) {
		// Passes a null action value, so only widget is set; the source must still be a
		// WidgetElement.
		super(source, null);
	}

	public WidgetEvent(Object source, EventActionValue inputValue) {
		super(source, inputValue);
	}
}
