/*
 * Models a tool bar item that turns client action inputs into ActionEvents and keeps a selection
 * flag. Selecting an item that has the radio style bit 0x10 first clears a selected radio item
 * among its siblings. Selection set from code and selection arriving from the client through
 * processInput both follow this rule.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;

import java.util.List;

public class ToolItemElement extends ItemElement {

	public ToolItemElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		ActionEvent e;
		if ("input_action_event".equals(inputName)) {
			e = new ActionEvent(this, inputValue);
			this.fireActionPerformed(e);
		}
	}

	private void fireActionPerformed(ActionEvent e) {
		EventUtil.fireActionPerformed(this, e);
	}

	public Boolean getSelection() {
		return (Boolean) this.getProperty("selection");
	}

	// style 0x10 is a radio item: selecting it deselects its radio neighbour
	public void setSelection(Boolean selected) {
		if ((this.getStyle() & 0x10) != 0 && selected) {
			this.checkSelection();
		}
		this.setProperty("selection", selected);
	}

	// searches both directions up to a separator (style 2) for a selected radio item
	private void checkSelection() {
		// The forward scan runs first and returns at the first selected radio item, so at most one
		// sibling is cleared; the backward scan runs only when none was found forward. A separator
		// item is itself checked before the scan stops at it. Clearing the sibling calls
		// setSelection(FALSE), which does not search again.
		UIElement parent = this.getParent();
		List<UIElement> children = parent.getChildren();
		int index = children.indexOf(this);

		int len = children.size();

		int i = index + 1;
		for (; i < len; i++) {
			ToolItemElement item = (ToolItemElement) children.get(i);
			Boolean checked = item.getSelection();
			if ((item.getStyle() & 0x10) != 0 && checked != null && checked) {
				item.setSelection(Boolean.FALSE);
				return;
			}

			if ((item.getStyle() & 2) != 0)
				break;
		}

		i = index - 1;
		for (; i >= 0; i--) {
			ToolItemElement item = (ToolItemElement) children.get(i);
			Boolean checked = item.getSelection();
			if ((item.getStyle() & 0x10) != 0 && checked != null && checked) {
				item.setSelection(Boolean.FALSE);
				return;
			}

			if ((item.getStyle() & 2) != 0)
				break;
		}
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		// Routing the client value through setSelection applies the radio rule before the input is
		// passed on to the superclass.
		if (inputName.equals("selection")) {
			this.setSelection((Boolean) inputValue);
		}
		super.processInput(inputName, inputValue);
	}
}
