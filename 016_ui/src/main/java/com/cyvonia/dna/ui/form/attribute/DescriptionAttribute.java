/*
 * Handles the "description" attribute on Text widgets. The value is converted through StringType
 * and set as the text box's description, so only Text instances may reach it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.StringType;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 
 * 编辑框提示
 *
 */
public class DescriptionAttribute extends Attribute<Text>{

	public DescriptionAttribute() {
		super("description");
	}
	
	@Override
	public void setAttribute(final Text widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setDescription(new StringType(value).value());
	}

}
