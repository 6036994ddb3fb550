/*
 * Binds an "onDropped" attribute to a drop handler when its value is true. The listener is stored
 * under the key "onDragDrop", and the handler descriptor is built from "onDropped". A new
 * FormDragDropListener is added through the Control's addDragDropListener and recorded, and
 * failures are not caught here.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormDragDropListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OnDroppedAttribute extends Attribute<Control> {

	private static final String eventName = "onDragDrop";
	private static final String attrName = "onDropped";

	public OnDroppedAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value leaves the widget and any existing drag-drop listener unchanged.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormDragDropListener listener = (FormDragDropListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormDragDropListener(form.getForm());
				listener.bindMethod(FormDragDropListener.METHOD.DROP,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				widget.addDragDropListener(listener);
				form.putListener(widget, eventName, listener);
			} else {
				// An existing listener only has its DROP handler rebound, so no second drag-drop
				// listener is added.
				listener.bindMethod(
						FormDragDropListener.METHOD.DROP,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
