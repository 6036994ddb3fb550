/*
 * Creates an Accordion inside a Composite parent and builds every child element as an accordion
 * item.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Accordion;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class AccordionProducer extends WidgetProducer<Accordion> {

	public AccordionProducer() {
		super("Accordion");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			// Children go straight to AccordionItemProducer instead of WidgetHandle, so each is
			// built as an item whatever its tag.
			new AccordionItemProducer().handle(child, widget, formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected Accordion createWidget(Widget parent, int style) {
		return new Accordion((Composite) parent, style);
	}
}
