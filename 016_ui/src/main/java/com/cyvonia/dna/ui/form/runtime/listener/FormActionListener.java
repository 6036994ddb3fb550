/*
 * Forwards each action event to the form method bound to ACTION through FormListener's reflective
 * dispatch; with no binding the event is ignored.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormActionListener extends FormListener implements
		ActionListener {

	public enum METHOD implements FormMethod {
		ACTION
	}

	public FormActionListener(Form<?> form) {
		super(form);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		exec(METHOD.ACTION, e);
	}

}
