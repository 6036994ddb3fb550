/*
 * Action event that also keeps custom1 unparsed in actionValue. For example "go" gives actionValue
 * "go", while cause falls back to 0.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class BrowserActionEvent extends ActionEvent {

	static final long serialVersionUID = 20080611L;
	
	public String actionValue;
	
	public BrowserActionEvent(Object source) {
		super(source);
	}

	public BrowserActionEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
		this.actionValue = inputValue.getCustom1();
	}
}
