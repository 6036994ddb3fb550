/*
 * Creates a ComboPanel whose inner composite is described by the element's first child: that child
 * supplies the composite's attributes, and its children become widgets in it.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ComboPanelProducer extends WidgetProducer<ComboPanel> {

	public ComboPanelProducer() {
		super("ComboPanel");
	}

	@Override
	protected void initChildren() {
		// The ID comes from the element ID, e.g. "cp1" gives "cp1_Composite0", and design mode
		// also registers the composite under it; at least one child element is required.
		String sid = element.getId() + "_Composite0";
		widget.getComposite().setID(sid);
		if (formRuntime.isDesign()) {
			formRuntime.setControl(sid, widget.getComposite());
		}
		setAttributeForInnerComposite(widget.getComposite(),element.getChildren().get(0));
		for (XMLElement child : element.getChildren().get(0).getChildren()) {
			WidgetHandle.handle(child, widget.getComposite(), formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected ComboPanel createWidget(Widget parent, int style) {
		return new ComboPanel((Composite) parent, style);
	}
}
