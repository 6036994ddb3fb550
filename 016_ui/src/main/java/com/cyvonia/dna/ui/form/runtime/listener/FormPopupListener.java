/*
 * Relays panel popup and close events, as POPUP and CLOSE, to separately bound form methods; both
 * carry a PanelEvent, so the bound methods take that parameter type.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.PanelEvent;
import com.cyvonia.dna.ui.wt.events.PopupListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormPopupListener extends FormListener implements PopupListener {

	public enum METHOD implements FormMethod {
		CLOSE, POPUP
	}

	public FormPopupListener(Form<?> form) {
		super(form);
	}

	@Override
	public void panelClose(PanelEvent e) {
		exec(METHOD.CLOSE, e);
	}

	@Override
	public void panelPopup(PanelEvent e) {
		exec(METHOD.POPUP, e);
	}

}
