/*
 * Applies a panelWidth value from form XML to a ComboPanel: IntegerType parses it and the result
 * goes to setPanelWidth.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;

public class PanelWidthAttribute extends Attribute<ComboPanel> {
	public PanelWidthAttribute() {
		super("panelWidth");
	}

	@Override
	public void setAttribute(ComboPanel widget, String value,
			XMLElement element, FormRuntime formRuntime) {
		widget.setPanelWidth(new IntegerType(value).value());
	}
}
