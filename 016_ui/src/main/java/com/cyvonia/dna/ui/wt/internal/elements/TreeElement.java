/*
 * Models a focusable tree that maps four client input names to selection, check, tree and
 * selection-changing events and passes them to EventUtil.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.widgets.Tree;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;

public class TreeElement extends DimensionElement {

	public TreeElement(int style) {
		super(style);
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		SelectionEvent e;
		if ("input_selected_event".equals(inputName)) {
			e = new SelectionEvent(this, inputValue);
			this.fireWidgetSelected(e);
		} else if ("input_check_event".equals(inputName)) {
			CheckEvent event = new CheckEvent(this, inputValue);
			fireStateChanged(event);
		} else if ("input_tree_event".equals(inputName)) {
			TreeEvent event = new TreeEvent(this, inputValue);
			// The tree event carries the client's method name in its method field.
			event.method = inputValue.getMethodName();
			fireTreeEvent(event);
		} else if ("input_selectionchanging_event".equals(inputName)) {
			SelectionChangingEvent event = new SelectionChangingEvent(this,
					inputValue);
			// The custom1 value is the eid of the tree item about to be selected. It is resolved
			// through the UI container to its TreeItemElement, and from there to the TreeItem
			// widget.
			event.target = (TreeItem) ((TreeItemElement) getUIContainer().getUIElementByEid(
					inputValue.getCustom1())).getWidget();
			fireSelectionChanging(event);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	private void fireStateChanged(CheckEvent e) {
		EventUtil.fireStateChanged(this, e);
	}

	private void fireTreeEvent(TreeEvent e) {
		EventUtil.fireTreeEvent(this, e);
	}

	private void fireSelectionChanging(SelectionChangingEvent e) {
		TreeItem item = (TreeItem) e.target;
		// Listeners run first and may set doIt; the tree's selection moves to the target item only
		// if doIt is still true afterwards.
		EventUtil.fireSelectionChanging(this, e);
		if (e.doIt) {
			Tree tree = (Tree) this.getWidget();
			tree.setSelection(item);
		}
	}

	@Override
	public boolean isFocusable() {
		return true;
	}
}
