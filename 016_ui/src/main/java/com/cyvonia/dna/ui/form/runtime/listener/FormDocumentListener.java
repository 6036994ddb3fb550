/*
 * Passes every document update to the form method bound to UPDATE via FormListener.exec; the event
 * itself becomes that method's only argument.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.DocumentEvent;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormDocumentListener extends FormListener implements
		DocumentListener {

	public enum METHOD implements FormMethod {
		UPDATE
	}

	public FormDocumentListener(Form<?> form) {
		super(form);
	}

	@Override
	public void documentUpdate(DocumentEvent e) {
		exec(METHOD.UPDATE, e);
	}

}
