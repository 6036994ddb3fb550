/*
 * Handles the "background" attribute for any Widget. The value string is converted by ColorType,
 * and the result becomes the widget's background color.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.ColorType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 背景色属性
 *
 */
public class BackgroundAttribute extends Attribute<Widget>{

	public BackgroundAttribute(){
		super("background");
	}
	
	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setBackground(new ColorType(value).value());
	}

}
