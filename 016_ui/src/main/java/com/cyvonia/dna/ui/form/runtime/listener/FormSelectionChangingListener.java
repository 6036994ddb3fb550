/*
 * Sends each selection-changing event to the form method bound to CHANGING, passing the same event
 * object the widget fired as the form method's only argument.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormSelectionChangingListener extends FormListener implements
		SelectionChangingListener {

	public enum METHOD implements FormMethod {
		CHANGING
	}

	public FormSelectionChangingListener(Form<?> form) {
		super(form);
	}

	@Override
	public void selectionChanging(SelectionChangingEvent e) {
		exec(METHOD.CHANGING, e);
	}

}
