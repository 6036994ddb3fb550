/*
 * Creates a ScrolledPanel whose inner composite is configured from the element's first child; that
 * child's children are then built inside the composite.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ScrolledPanel;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ScrolledPanelProducer extends WidgetProducer<ScrolledPanel> {

	public ScrolledPanelProducer() {
		super("ScrolledPanel");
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
	protected ScrolledPanel createWidget(Widget parent, int style) {
		ScrolledPanel sp = new ScrolledPanel((Composite) parent, style);
		// Unlike ComboPanel, the ID is set during creation, e.g. "sp1" gives "sp1_Composite0", and
		// design mode registers the composite under it; a first child element is required.
		String sid = element.getId() + "_Composite0";
		sp.getComposite().setID(sid);
		if (formRuntime.isDesign()) {
			formRuntime.setControl(sid, sp.getComposite());
		}
		setAttributeForInnerComposite(sp.getComposite(),element.getChildren().get(0));
		return sp;
	}
}
