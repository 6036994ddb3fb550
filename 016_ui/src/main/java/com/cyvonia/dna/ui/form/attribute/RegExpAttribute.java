/*
 * Hands a regExp value from form XML to the Text widget's setRegExp exactly as written, without
 * parsing it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Text;

public class RegExpAttribute extends Attribute<Text> {
	public RegExpAttribute() {
		super("regExp");
	}

	@Override
	public void setAttribute(Text widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		widget.setRegExp(value);
	}
}
