/*
 * Handles "cssClassName" by passing the raw string straight to the widget, with no conversion type
 * in between, unlike the color or font handlers.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * CSS样式属性
 *
 */
public class CssClassNameAttribute extends Attribute<Widget>{

	public CssClassNameAttribute(){
		super("cssClassName");
	}
	
	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setCssClassName(value);
	}

}
