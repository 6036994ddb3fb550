/*
 * Handles the "enabled" attribute on Control widgets. The value is converted by BooleanType and
 * passed to setEnabled, so only Control instances may reach it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.Control;

/**
 * 是否可用属性
 *
 */
public class EnabledAttribute extends Attribute<Control>{
		
	public EnabledAttribute(){
		super("enabled");
	}
	
	@Override
	public void setAttribute(final Control widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setEnabled(new BooleanType(value).value());
	}

}
