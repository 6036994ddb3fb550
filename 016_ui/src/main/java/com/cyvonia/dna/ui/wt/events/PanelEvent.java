/*
 * Panel event that, when built from an action value, turns its third custom field into an integer
 * return code read through getReturnCode.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

/**
 * 页面的事件对象。
 * 
 * 
 */
public class PanelEvent extends WTEventObject {
	static final long serialVersionUID = 20080806L;

	/**
	 * Stays 0 unless custom3 is "popup_close_ok" (256) or "popup_close_cancel" (512); the
	 * one-argument constructor never sets it.
	 */
	private int returnCode; 
	
	public PanelEvent(Object source) {
		super(source);
	}
	
	public PanelEvent(Object source, EventActionValue value) {
		super(source, value);
		String code = value.getCustom3();
		if ("popup_close_ok".equals(code)) {
			returnCode = 256;
		} else if ("popup_close_cancel".equals(code)) {
			returnCode = 512;
		}
	}
	
	public int getReturnCode() {
		return returnCode;
	}
	
}
