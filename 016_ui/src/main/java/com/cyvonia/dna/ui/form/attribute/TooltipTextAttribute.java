/*
 * Applies the form's tooltipText value to a widget, first passing the text through the runtime's
 * getTransferredText before setting it.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.Widget;

/**
 * 为控件的tooltipText属性添加值
 */
public class TooltipTextAttribute extends Attribute<Widget> {
	public TooltipTextAttribute() {
		super("tooltipText");
	}

	@Override
	public void setAttribute(Widget component, String value,
			XMLElement element, FormRuntime runtime) {
		// Only Control and Item widgets get a tooltip; any other Widget subclass is left unchanged
		// without error.
		if (component instanceof Control) {
			Control control = (Control) component;
			control.setToolTipText(runtime.getTransferredText(value));
		} else if (component instanceof Item) {
			Item item = (Item) component;
			item.setToolTipText(runtime.getTransferredText(value));
		}
	}
}
