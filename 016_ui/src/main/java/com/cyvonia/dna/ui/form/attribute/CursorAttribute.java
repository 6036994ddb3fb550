/*
 * Handles the "cursor" attribute for any Widget. The value string is converted by CursorType, and
 * the result becomes the widget's cursor.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.CursorType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 指针样式属性
 *
 */
public class CursorAttribute extends Attribute<Widget>{

	public CursorAttribute(){
		super("cursor");
	}
	
	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setCursor(new CursorType(value).value());
	}

}
