/*
 * Creates a SashForm with two inner composites, each described by one of the element's first two
 * children, which supplies that composite's attributes and the widgets built inside it.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.SashForm;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class SashFormProducer extends WidgetProducer<SashForm> {

	public SashFormProducer() {
		super("SashForm");
	}

	@Override
	protected void initChildren() {
		// Child 0 fills the first composite and child 1 the second; any further child elements are
		// ignored, and at least two are required.
		for (XMLElement child : element.getChildren().get(0).getChildren()) {
			WidgetHandle.handle(child, widget.getFirstComposite(), formRuntime);
		}
		for (XMLElement child : element.getChildren().get(1).getChildren()) {
			WidgetHandle.handle(child, widget.getSecondComposite(), formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected SashForm createWidget(Widget parent, int style) {
		SashForm sf =new SashForm((Composite) parent, style);
		// IDs follow the element ID, e.g. "sash1" gives "sash1_Composite0" and "sash1_Composite1",
		// and design mode registers both composites under them.
		String sid = element.getId() +  "_Composite0";
		sf.getFirstComposite().setID(sid);
		if (formRuntime.isDesign()) {
			formRuntime.setControl(sid, sf.getFirstComposite());
		}
		sid = element.getId() + "_Composite1";
		sf.getSecondComposite().setID(sid);
		if (formRuntime.isDesign()) {
			formRuntime.setControl(sid, sf.getSecondComposite());
		}
		setAttributeForInnerComposite(sf.getFirstComposite(),element.getChildren().get(0));
		setAttributeForInnerComposite(sf.getSecondComposite(),element.getChildren().get(1));
		return sf;
	}
}
