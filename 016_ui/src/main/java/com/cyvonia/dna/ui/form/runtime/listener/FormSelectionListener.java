/*
 * Routes each widget selection to the form method bound to SELECTED; if no descriptor is bound, or
 * no matching form method exists, the event is ignored.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormSelectionListener extends FormListener implements
		SelectionListener {

	public enum METHOD implements FormMethod {
		SELECTED
	}

	public FormSelectionListener(Form<?> form) {
		super(form);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		exec(METHOD.SELECTED, e);
	}

}
