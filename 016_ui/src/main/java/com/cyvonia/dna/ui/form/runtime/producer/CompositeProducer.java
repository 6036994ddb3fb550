/*
 * Creates a plain Composite and hands each child element to WidgetHandle with the new composite as
 * parent.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class CompositeProducer extends WidgetProducer<Composite> {

	public CompositeProducer() {
		super("Composite");
	}

	/**
	 * Lets subclasses such as ImageBorderCompositeProducer reuse this child handling under their
	 * own tag name.
	 */
	protected CompositeProducer(String id) {
		super(id);
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			WidgetHandle.handle(child, widget, formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected Composite createWidget(Widget parent, int style) {
		return new Composite((Composite) parent, style);
	}
}
