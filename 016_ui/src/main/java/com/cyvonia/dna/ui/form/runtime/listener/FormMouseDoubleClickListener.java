/*
 * Forwards double clicks to the form method bound to DCLICK; this DCLICK is a different key from
 * FormMouseListener.METHOD.DCLICK, so bindings are not shared.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormMouseDoubleClickListener extends FormListener implements MouseDoubleClickListener {

	public enum METHOD implements FormMethod {
		DCLICK
	}
	public FormMouseDoubleClickListener(Form<?> form) {
		super(form);
	}
	@Override
	public void doubleClick(MouseEvent e) {
		exec(METHOD.DCLICK,e);
	}


}
