/*
 * Registers the attribute name "style" with the base class. setAttribute reads neither the value
 * nor the element, and leaves the widget as it is.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class StyleAttribute extends Attribute<Widget> {
	public StyleAttribute() {
		super("style");
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		// 此处不处理style属性
	}
}
