/*
 * Applies a panelVisible value from form XML to a ComboPanel: BooleanType reads it as a boolean
 * and the result goes to setPanelVisible.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;

public class PanelVisibleAttribute extends Attribute<ComboPanel> {
	public PanelVisibleAttribute() {
		super("panelVisible");
	}

	@Override
	public void setAttribute(ComboPanel widget, String value,
			XMLElement element, FormRuntime formRuntime) {
		widget.setPanelVisible(new BooleanType(value).value());
	}
}
