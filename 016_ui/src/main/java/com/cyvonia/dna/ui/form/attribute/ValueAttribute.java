/*
 * Maps the form's value attribute onto a ProgressBar: the text is parsed by IntegerType and the
 * resulting int becomes the bar's selection; element and runtime are not used.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.ProgressBar;

/**
 * 为控件value属性添加值
 */
public class ValueAttribute extends Attribute<ProgressBar>{

	public ValueAttribute() {
		super("value");
	}

	@Override
	public void setAttribute(ProgressBar component, String value,
			XMLElement element, FormRuntime runtime) {
		component.setSelection(new IntegerType(value).value());
	}
}
