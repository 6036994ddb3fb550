/*
 * Progress bar control whose getters and setters pass straight through to its ProgressBarElement.
 * When the element holds no value, the getters report minimum 0, maximum 100 and selection 0.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.ProgressBarElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ProgressBar extends Control {

	private ProgressBarElement pe;

	public ProgressBar(Composite parent) {
		this(parent, 0);
	}

	public ProgressBar(Composite parent, int style) {
		super(parent, style);
		pe = (ProgressBarElement) super.getUIElement();
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new ProgressBarElement(style);
	}

	public int getMaximum() {
		Integer temp = pe.getMaximum();
		return temp == null ? 100 : temp.intValue();
	}

	public int getMinimum() {
		Integer temp = pe.getMinimum();
		return temp == null ? 0 : temp.intValue();
	}

	public int getSelection() {
		Integer temp = pe.getSelection();
		return temp == null ? 0 : temp.intValue();
	}

	/**
	 * The setters pass values through without any range check, so keeping minimum, maximum and
	 * selection consistent is left to the element.
	 */
	public void setMaximum(int max) {
		pe.setMaximum(max);
	}

	public void setMinimum(int min) {
		pe.setMinimum(min);
	}

	public void setSelection(int selection) {
		pe.setSelection(selection);
	}

}
