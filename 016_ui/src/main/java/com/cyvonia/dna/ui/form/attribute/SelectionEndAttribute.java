/*
 * Parses a selectionEnd value from form XML with IntegerType and passes it to the Text widget's
 * setSelectionEndedPosition, the counterpart of SelectionStartAttribute.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.IntegerType;
import com.cyvonia.dna.ui.wt.widgets.Text;

public class SelectionEndAttribute extends Attribute<Text> {
	public SelectionEndAttribute() {
		super("selectionEnd");
	}

	@Override
	public void setAttribute(Text widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		widget.setSelectionEndedPosition(new IntegerType(value).value());
	}
}
