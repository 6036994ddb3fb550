/*
 * Relays each check-state change to the form method bound to CHANGED through FormListener's
 * reflective dispatch; without a binding the event is dropped.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormCheckListener extends FormListener implements CheckListener {
	public enum METHOD implements FormMethod{
		CHANGED
	}
	
	public FormCheckListener(Form<?> form) {
		super(form);
	}

	@Override
	public void stateChanged(CheckEvent e) {
		exec(METHOD.CHANGED,e);
	}

}
