/*
 * Handles "downbuttonVisible", spelled with a lowercase b, on ComboPanel widgets. The value is
 * converted by BooleanType and toggles the down button's visibility.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;

public class DownButtonVisibleAttribute extends Attribute<ComboPanel>{

	public DownButtonVisibleAttribute(){
		super("downbuttonVisible");
	}
	
	@Override
	public void setAttribute(final ComboPanel widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setDownbuttonVisible(new BooleanType(value).value());
	}
}
