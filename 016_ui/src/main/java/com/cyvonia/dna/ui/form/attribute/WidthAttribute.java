/*
 * Sets a control's width from the form's width attribute by parsing the text with IntegerType and
 * passing the resulting int to setWidth; the runtime is not consulted.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 为控件的width属性赋值
 */
public class WidthAttribute extends Attribute<Control> {
	public WidthAttribute() {
		super("width");
	}

	@Override
	public void setAttribute(Control component, String value,
			XMLElement element, FormRuntime runtime) {
		IntegerType integer = new IntegerType(value);
		component.setWidth(integer.value());
	}
}
