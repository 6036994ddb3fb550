/*
 * Creates a DateTime in a Composite parent; both the child-element hook and the own-attribute hook
 * are left empty.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.DateTime;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class DateTimeProducer extends WidgetProducer<DateTime> {

	public DateTimeProducer() {
		super("DateTime");
	}

	@Override
	protected void initChildren() {
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected DateTime createWidget(Widget parent, int style) {
		return new DateTime((Composite) parent, style);
	}
}
