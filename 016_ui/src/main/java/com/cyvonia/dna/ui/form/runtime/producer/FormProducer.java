/*
 * Fills the runtime's existing form instead of creating a widget: the children of the root
 * "Controls" element are built into it, then any menu elements the runtime holds are built with
 * the form as parent.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Form;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class FormProducer extends WidgetProducer<Form<?>> {
	
	public FormProducer(){
		super("Controls");
	}
	
	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			WidgetHandle.handle(child, widget, formRuntime);
		}
		if(formRuntime.getXmlMenus() != null){
			for (XMLElement menu : formRuntime.getXmlMenus().getChildren()) {
				WidgetHandle.handle(menu, formRuntime.getForm(), formRuntime);
			}
		}
	}

	@Override
	protected void handleOwnAttribute() {
		// title is only marked as handled here; this producer applies no title.
		handledAttribute("title");
	}

	@Override
	protected Form<?> createWidget(Widget parent, int style) {
		return formRuntime.getForm();
	}
	
	@Override
	protected boolean needBindToControl() {
		return false;
	}
}
