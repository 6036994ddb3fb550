/*
 * Panel element with free x/y placement for a designer. It turns selection actions into selection
 * events for listeners, and keeps the selected controls, a drop-target flag and an adsorption flag
 * as properties. processInput converts the incoming id list into a Control array before storing
 * it.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.util.StringUtils;

public class XYLayoutPanelElement extends CompositeElement {

	public XYLayoutPanelElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		// The superclass processes every action first; only the selection action name produces a
		// SelectionEvent.
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent e = new SelectionEvent(this, inputValue);
			this.fireWidgetSelected(e);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	public void setSelectionControls(Control[] controls) {
		this.setProperty("XY_SELECTIONCONTROL",
				controls);
	}

	public Control[] getSelectionControls() {
		return (Control[]) this
				.getProperty("XY_SELECTIONCONTROL");
	}

	public void setDropTargetEnabled(Boolean enabled) {
		this.setProperty("DESIGNER_DROP_TARGET_ENABLED", enabled);
	}

	public Boolean isDropTargetEnabled() {
		return (Boolean) this
				.getProperty("DESIGNER_DROP_TARGET_ENABLED");
	}

	public void setAdsorption(Boolean isAdsorption) {
		this.setProperty("DESIGNER_XY_ADSORPTION", isAdsorption);
	}
	
	public Boolean getAdsorption() {
		return (Boolean) this.getProperty("DESIGNER_XY_ADSORPTION");
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		// the selection arrives as a comma separated list of element ids
		if (inputName
				.equals("XY_SELECTIONCONTROL")) {
			// The array keeps the list's length and order. For example "e1,x,e3" with x unknown
			// gives the first control, then null, then the third.
			String[] selection = StringUtils.split((String) inputValue, ",");
			Control[] controls = new Control[selection.length];
			for (int i = 0; i < selection.length; i++) {
				// Assumes every id that resolves names a ControlElement, otherwise the cast fails.
				ControlElement c = (ControlElement) this.getUIContainer()
						.getUIElementByEid(selection[i]);
				if (c != null) {
					controls[i] = (Control) c.getWidget();
				}
			}
			super.processInput(inputName, controls);
			// Returns so the raw id string is not also passed to the superclass.
			return;
		}
		super.processInput(inputName, inputValue);
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

}
