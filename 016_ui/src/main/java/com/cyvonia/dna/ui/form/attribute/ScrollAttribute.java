/*
 * Applies a scroll value from form XML to a Scrollable. The integer that IntegerType reads sets
 * only the horizontal position, never the vertical one.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Scrollable;

public class ScrollAttribute extends Attribute<Scrollable> {
	public ScrollAttribute() {
		super("scroll");
	}

	@Override
	public void setAttribute(Scrollable widget, String value,
			XMLElement element, FormRuntime formRuntime) {
		widget.setHorizontalPosition(new IntegerType(value).value());
	}
}
