/*
 * Client notification event whose one-argument constructor passes a null input value to the
 * two-argument superclass constructor.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class ClientNotifyEvent extends WTEventObject {

	private static final long serialVersionUID = 1L;

	public ClientNotifyEvent(Object source) {
		super(source, null);
	}
	
	public ClientNotifyEvent(Object source,EventActionValue inputValue) {
		super(source, inputValue);
	}
	
}
