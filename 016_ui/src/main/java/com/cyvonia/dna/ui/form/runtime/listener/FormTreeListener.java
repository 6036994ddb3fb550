/*
 * Turns tree expand and collapse notifications into the EXPANDED and COLLAPSED keys, each
 * dispatched by reflection to whichever form method was bound for it, with the tree event.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.events.TreeListener;
import com.cyvonia.dna.ui.wt.widgets.Form;

public class FormTreeListener extends FormListener implements TreeListener {

	public enum METHOD implements FormMethod {
		COLLAPSED, EXPANDED
	}

	public FormTreeListener(Form<?> form) {
		super(form);
	}

	@Override
	public void treeCollapsed(TreeEvent e) {
		exec(METHOD.COLLAPSED, e);
	}

	@Override
	public void treeExpanded(TreeEvent e) {
		exec(METHOD.EXPANDED, e);
	}

}
