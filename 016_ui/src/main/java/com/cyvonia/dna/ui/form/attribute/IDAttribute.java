/*
 * Handles the "id" attribute for any Widget by passing the raw string unchanged to setID, with no
 * conversion type.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 标识属性
 *
 */
public class IDAttribute extends Attribute<Widget>{
	
	public IDAttribute(){
		super("id");
	}

	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele,final FormRuntime formRuntime) {
		widget.setID(value);
	}
}
