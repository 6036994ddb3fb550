/*
 * Forwards single mouse clicks to the form method bound to CLICK, passing the mouse event as that
 * method's sole argument through FormListener.exec.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormMouseClickListener extends FormListener implements MouseClickListener {

	public enum METHOD implements FormMethod {
		CLICK
	}

	public FormMouseClickListener(Form<?> form) {
		super(form);
	}
	@Override
	public void click(MouseEvent e) {
		exec(METHOD.CLICK, e);
	}

}
