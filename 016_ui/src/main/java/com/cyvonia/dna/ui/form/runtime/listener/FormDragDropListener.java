/*
 * Hands each drop event to the form method bound to DROP; the descriptor's event class must equal
 * the form method's declared parameter type exactly, or nothing runs.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.DragDropEvent;
import com.cyvonia.dna.ui.wt.events.DragDropListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormDragDropListener extends FormListener implements
		DragDropListener<Object> {

	public enum METHOD implements FormMethod {
		DROP
	}

	public FormDragDropListener(Form<?> form) {
		super(form);
	}

	@Override
	public void widgetDropped(DragDropEvent<Object> event) {
		this.exec(METHOD.DROP, event);
	}
}
