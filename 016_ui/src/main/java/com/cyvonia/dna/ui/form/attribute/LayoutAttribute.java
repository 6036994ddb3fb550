/*
 * Converts the "layout" attribute text with LayoutType and installs the result as the Composite's
 * layout. Failures are not caught here and reach the caller.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.LayoutType;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class LayoutAttribute extends Attribute<Composite> {

	public LayoutAttribute() {
		super("layout");
	}

	@Override
	public void setAttribute(Composite widget, String value, XMLElement xml,
			FormRuntime form) {
		widget.setLayout(new LayoutType(value).value());
	}

}
