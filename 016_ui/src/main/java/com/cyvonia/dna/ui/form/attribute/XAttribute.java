/*
 * Sets a control's x coordinate from the form's x attribute, parsed into an int by IntegerType
 * before calling setX; the element and runtime arguments are unused.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 为控件的X属性赋值
 */
public class XAttribute extends Attribute<Control>{
	public XAttribute(){
		super("x");
	}
	@Override
	public void setAttribute(Control component, String value,
			XMLElement element, FormRuntime runtime) {
		IntegerType xValue = new IntegerType(value);
		component.setX(xValue.value());
	}
}
