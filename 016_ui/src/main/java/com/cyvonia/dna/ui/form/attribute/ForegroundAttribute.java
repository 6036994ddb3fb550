/*
 * Handles the "foreground" attribute for any Widget. The value string is converted by ColorType,
 * and the result becomes the widget's foreground color.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.ColorType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 前景色属性
 * 
 */
public class ForegroundAttribute extends Attribute<Widget> {

	public ForegroundAttribute() {
		super("foreground");
	}

	@Override
	public void setAttribute(final Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setForeground(new ColorType(value).value());
	}
}
