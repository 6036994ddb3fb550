/*
 * Maps focus gained and focus lost to the GAINED and LOST keys, so each can be bound to its own
 * form method; an unbound one is silently skipped.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.FocusEvent;
import com.cyvonia.dna.ui.wt.events.FocusListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormFocusListener extends FormListener implements FocusListener {

	public enum METHOD implements FormMethod {
		GAINED, LOST
	}

	public FormFocusListener(Form<?> form) {
		super(form);
	}

	@Override
	public void focusGained(FocusEvent e) {
		exec(METHOD.GAINED, e);
	}

	@Override
	public void focusLost(FocusEvent e) {
		exec(METHOD.LOST, e);
	}

}
