/*
 * Handles the "height" attribute on Control widgets. The value is converted by IntegerType and
 * passed to setHeight, so only Control instances may reach it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 高度属性
 *
 */
public class HeightAttribute extends Attribute<Control>{
		
	public HeightAttribute(){
		super("height");
	}
	
	@Override
	public void setAttribute(final Control widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setHeight(new IntegerType(value).value());
	}

}
