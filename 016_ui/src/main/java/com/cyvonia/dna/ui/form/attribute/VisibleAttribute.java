/*
 * Shows or hides a control according to the form's visible attribute, converting the text to a
 * boolean with BooleanType before calling setVisible; the element and runtime arguments are
 * unused.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 为控件的visible属性添加值
 */
public class VisibleAttribute extends Attribute<Control> {
	public VisibleAttribute() {
		super("visible");
	}

	@Override
	public void setAttribute(Control component, String value,
			XMLElement element, FormRuntime runtime) {
		component.setVisible(new BooleanType(value).value());
	}
}
