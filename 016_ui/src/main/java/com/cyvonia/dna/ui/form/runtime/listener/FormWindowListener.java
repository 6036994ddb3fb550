/*
 * Passes window-closing events to the form method bound to CLOSING; runtime exceptions thrown by
 * that method reach the caller of windowClosing unchanged.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.WindowEvent;
import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormWindowListener extends FormListener implements
		WindowListener {
	
	public enum METHOD implements FormMethod{
		CLOSING
	}

	public FormWindowListener(Form<?> form) {
		super(form);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		exec(METHOD.CLOSING,e);
	}

}
