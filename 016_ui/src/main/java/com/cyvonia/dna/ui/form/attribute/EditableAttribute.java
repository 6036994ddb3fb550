/*
 * Handles the "editable" attribute on Text widgets. The value is converted by BooleanType and
 * passed to setEditable, so only Text instances may reach it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 是否可编辑属性
 *
 */
public class EditableAttribute extends Attribute<Text>{
		
	public EditableAttribute(){
		super("editable");
	}
	
	@Override
	public void setAttribute(final Text widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setEditable(new BooleanType(value).value());
	}

}
