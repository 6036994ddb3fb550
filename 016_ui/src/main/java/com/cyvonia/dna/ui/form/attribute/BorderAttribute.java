/*
 * Handles the "border" attribute for any Widget. The value string is converted by BorderType, and
 * the result is passed to the widget's setBorder.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BorderType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 边框属性
 *
 */
public class BorderAttribute extends Attribute<Widget>{

	public BorderAttribute(){
		super("border");
	}
	
	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setBorder(new BorderType(value).value());
	}

}
