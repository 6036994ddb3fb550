/*
 * Turns an "input_action_event" from the client into an ActionEvent passed to listeners through
 * EventUtil, and holds the item's "selection" flag as a property.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;

public class MenuItemElement extends ItemElement {

	public MenuItemElement(int style) {
		super(style);
	}
	
	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		// The parent class handles the input first, so inherited processing happens before the
		// action listeners run.
		super.processAction(inputName, inputValue);
		if ("input_action_event".equals(inputName)) {
            ActionEvent e = new ActionEvent(this, inputValue);
            fireActionPerformed(e);
		}
	}
	
	private void fireActionPerformed(ActionEvent e) {
		EventUtil.fireActionPerformed(this,e);
	}
	
	public Boolean getSelection() {
		return (Boolean) this.getProperty("selection");
	}

	public void setSelection(Boolean selected) {
		this.setProperty("selection", selected);
	}
}
