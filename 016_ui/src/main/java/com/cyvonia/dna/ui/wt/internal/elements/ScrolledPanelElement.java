/*
 * Accepts client width and height as either Integer or Double, cutting doubles down to ints. It
 * asks the client for a new layout by changing a timestamp property.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import java.util.Calendar;

public class ScrolledPanelElement extends ScrollableElement {

	public ScrolledPanelElement(int style) {
		super(style);
	}

	/*
	 * width, height 可能以Integer或Double传入, 在此直接处理.
	 */
	@Override
	public void processInput(String inputName, Object inputValue) {
		if ("width".equals(inputName)) {
			if (inputValue instanceof Integer) {
				setWidth(((Integer) inputValue).intValue());
			} else if (inputValue instanceof Double) {
				// The fraction is dropped, so 120.7 becomes 120. Values of any other type for
				// these names are ignored and not passed to the parent.
				double value = Double.parseDouble(inputValue.toString());
				setWidth((int) value);
			}
		} else if ("height".equals(inputName)) {
			if (inputValue instanceof Integer) {
				setHeight(((Integer) inputValue).intValue());
			} else if (inputValue instanceof Double) {
				double value = Double.parseDouble(inputValue.toString());
				setHeight((int) value);
			}
		} else {
			super.processInput(inputName, inputValue);
		}
	}

	/**
	 * 通知客户端执行layout.
	 */
	@Override
	public void layout() {
		// The current time in milliseconds gives a new value on each call, so every layout request
		// changes the property.
		Calendar c = Calendar.getInstance();
		setProperty("layout_changed", c.getTimeInMillis());
	}
}
