/*
 * Handles the "font" attribute for any Widget. The value string is parsed by FontType, and the
 * result is set as the widget's font.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.FontType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 字体属性
 *
 */
public class FontAttribute extends Attribute<Widget>{
	
	public FontAttribute(){
		super("font");
	}

	@Override
	public void setAttribute(Widget widget, final String value, 
			final XMLElement ele,final FormRuntime formRuntime) {
		widget.setFont(new FontType(value).value());
	}

}
