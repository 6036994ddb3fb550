/*
 * Handles the "backImage" attribute for any Widget. The value string is converted through
 * ImageType, and the result is set as the widget's background image.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.ImageType;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 背景图属性
 *
 */
public class BackImageAttribute extends Attribute<Widget>{

	public BackImageAttribute(){
		super("backImage");
	}
	
	@Override
	public void setAttribute(Widget widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setBackimage(new ImageType(value).value());
	}

}
