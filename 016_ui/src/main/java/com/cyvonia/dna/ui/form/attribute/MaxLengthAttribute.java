/*
 * Converts the "maxLength" attribute text with IntegerType and sets it as the Text widget's
 * maximum length. Conversion failures are not caught here.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Text;

public class MaxLengthAttribute extends Attribute<Text> {

	public MaxLengthAttribute() {
		super("maxLength");
	}
	
	@Override
	public void setAttribute(Text widget, String value, XMLElement xml,
			FormRuntime form) {
		widget.setMaximumLength(new IntegerType(value).value());
	}
}
