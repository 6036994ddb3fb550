/*
 * Converts the "layoutData" attribute text with LayoutDataType and assigns it as the Control's
 * layout data. Any exception from the conversion or the setter propagates to the caller.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.LayoutDataType;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class LayoutDataAttribute extends Attribute<Control> {

	public LayoutDataAttribute() {
		super("layoutData");
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement xml,
			FormRuntime form) {
		widget.setLayoutData(new LayoutDataType(value).value());
	}

}
