/*
 * Sets a control's y coordinate from the form's y attribute, parsed into an int by IntegerType
 * before calling setY; the element and runtime arguments are unused.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 为控件的Y属性赋值
 */
public class YAttribute extends Attribute<Control>{
	public YAttribute(){
		super("y");
	}
	@Override
	public void setAttribute(Control component, String value,
			XMLElement element, FormRuntime runtime) {
		IntegerType yValue = new IntegerType(value);
		component.setY(yValue.value());
	}
}
