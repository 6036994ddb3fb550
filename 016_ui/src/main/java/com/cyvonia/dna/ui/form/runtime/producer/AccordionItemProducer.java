/*
 * Builds one accordion item from an XML element whose first child describes the item's inner
 * composite; that child's attributes style the composite, and its own children become widgets
 * inside it.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Accordion;
import com.cyvonia.dna.ui.wt.widgets.AccordionItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class AccordionItemProducer extends WidgetProducer<AccordionItem> {

	public AccordionItemProducer() {
		super("AccordionItem");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren().get(0).getChildren()) {
			WidgetHandle.handle(child, widget.getComposite(), formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected AccordionItem createWidget(Widget parent, int style) {
		AccordionItem item = new AccordionItem((Accordion) parent, style);
		// The ID joins the accordion's ID and the item's position, e.g. accordion "acc" with the
		// item at index 2 gives "acc_2_Composite0".
		String sid = item.getParent().getID() + "_" +((Accordion)parent).indexOf(item) + "_Composite0";
		item.getComposite().setID(sid);
		if (formRuntime.isDesign()) {
			formRuntime.setControl(sid, item.getComposite());
		}
		setAttributeForInnerComposite(item.getComposite(),element.getChildren().get(0));
		return item;
	}
}
