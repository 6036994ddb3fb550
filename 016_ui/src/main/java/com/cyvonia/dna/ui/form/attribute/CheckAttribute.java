/*
 * Handles the "check" attribute on DimensionItem widgets. The text is converted via BooleanType
 * and passed to setChecked, so only DimensionItem instances may be routed here.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.DimensionItem;

/**
 * Check属性
 *
 */
public class CheckAttribute extends Attribute<DimensionItem<?>> {
	public CheckAttribute(){
		super("check");
	}
	@Override
	public void setAttribute(DimensionItem<?> widget, final String value,
			final XMLElement ele, final FormRuntime formRuntime) {
		widget.setChecked(new BooleanType(value).value());
	}

}
