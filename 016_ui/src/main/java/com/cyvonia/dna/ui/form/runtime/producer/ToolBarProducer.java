/*
 * Creates a toolbar in a composite and turns every child element, regardless of tag, into a tool
 * item in document order.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ToolBar;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ToolBarProducer extends AbstractProducer<ToolBar>{

	public ToolBarProducer() {
		
		super("ToolBar");
	}

	@Override
	protected ToolBar createWidget(Widget parent, int style) {
		return new ToolBar((Composite)parent,style);
	}

	@Override
	protected void initChildren(){
		for(XMLElement child:element.getChildren()){
			// Each child gets a fresh producer, because a producer keeps the current element and
			// widget in its fields.
			new ToolItemProducer().handle(child, widget, formRuntime);
		}
	}

}
