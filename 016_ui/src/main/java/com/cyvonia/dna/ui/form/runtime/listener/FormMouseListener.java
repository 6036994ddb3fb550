/*
 * Handles both single and double clicks, keyed as CLICK and DCLICK, each dispatched to its own
 * bound form method through FormListener.exec with the mouse event.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.events.MouseListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormMouseListener extends FormListener implements MouseListener {

	public enum METHOD implements FormMethod {
		CLICK, DCLICK
	}

	public FormMouseListener(Form<?> form) {
		super(form);
	}

	@Override
	public void click(MouseEvent e) {
		exec(METHOD.CLICK, e);
	}

	@Override
	public void doubleClick(MouseEvent e) {
		exec(METHOD.DCLICK, e);
	}

}
