/*
 * Sets a Scrollable widget's vertical position from the form's vScroll attribute by parsing the
 * text with IntegerType; unlike the tooltip, the value is not passed through the runtime's text
 * transfer.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Scrollable;

public class VScrollAttribute extends Attribute<Scrollable>{
	public VScrollAttribute(){
		super("vScroll");
	}
	@Override
	public void setAttribute(Scrollable component, String value,
			XMLElement element, FormRuntime runtime) {
		component.setVerticalPosition(new IntegerType(value).value());
	}
}
