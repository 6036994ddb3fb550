/*
 * Creates a Button in a Composite parent and applies the optional selected attribute, converted by
 * BooleanType; buttons have no child widgets.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ButtonProducer extends WidgetProducer<Button> {

	public ButtonProducer() {
		super("Button");
	}

	@Override
	protected void initChildren() {
	}

	@Override
	protected void handleOwnAttribute() {
		String selected = element.getAttribute("selected");
		// Selection is set only when the attribute exists, so a missing attribute leaves the
		// button's initial selection untouched.
		if (selected != null) {
			handledAttribute("selected");
			widget.setSelection(new BooleanType(selected).value());
		}
	}

	@Override
	protected Button createWidget(Widget parent, int style) {
		return new Button((Composite) parent, style);
	}
}
