/*
 * Font dialog window element that turns the chosen font, sent in as text, into a Font property. On
 * a selection action it notifies the selection listeners and then closes its window.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.widgets.Window;
import com.cyvonia.util.StringUtils;

public class FontDialogElement extends WindowElement {

	/**
	 * @param style 样式
	 */
	public FontDialogElement(int style) {
		super(style);
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		if (inputName.equals("dialog_font")) {
			// The string part comes first and two parsed ints follow, so X,1,12 becomes new
			// Font(1, "X", 12); fewer than three parts, or a non-numeric number part, throws.
			String[] arr = StringUtils.split((String) inputValue, ",");
			inputValue = new Font(Integer.parseInt(arr[1]), arr[0],
					Integer.parseInt(arr[2]));
		}
		super.processInput(inputName, inputValue);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent event = new SelectionEvent(this, inputValue);
			fireWidgetSelected(event);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
		// Listeners run first, and the window closes only if none of them disposed this element.
		if (!isDisposed()) {
			((Window) widget).close();
		}
	}

	public Font getFont() {
		return (Font) getProperty("dialog_font");
	}

	public void setFont(Font font) {
		setProperty("dialog_font", font);
	}

	public Integer getReturnCode() {
		return (Integer) getProperty("return_value");
	}
}
