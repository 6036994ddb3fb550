/*
 * Handles a button choice in a message dialog. The selection event goes to listeners first, and
 * the dialog window is then closed. The message text and return code live in the "dialog_message"
 * and "return_value" properties.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.widgets.Window;

public class MessageDialogElement extends WindowElement {

	/**
	 * 消息对话框.
	 * 
	 * @param style
	 */
	public MessageDialogElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			fireWidgetSelected(e);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
		// A listener may already have disposed the dialog, and in that case close is skipped.
		if (!this.isDisposed()) {
			((Window) (this.widget)).close();
		}
	}

	public String getMessage() {
		return (String) getProperty("dialog_message");
	}

	public void setMessage(String value) {
		setProperty("dialog_message", value);
	}
	
	public Integer getReturnCode(){
		return (Integer) getProperty("return_value");
	}
}
