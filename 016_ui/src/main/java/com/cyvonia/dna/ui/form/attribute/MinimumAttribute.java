/*
 * Converts the "minimum" attribute text with IntegerType and sets it as the ProgressBar's minimum.
 * Like MaximumAttribute, it lets conversion and setter exceptions propagate to the caller.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.ProgressBar;

public class MinimumAttribute extends Attribute<ProgressBar> {

	public MinimumAttribute() {
		super("minimum");
	}

	@Override
	public void setAttribute(ProgressBar widget, String value, XMLElement xml,
			FormRuntime form) {
		widget.setMinimum(new IntegerType(value).value());
	}

}
