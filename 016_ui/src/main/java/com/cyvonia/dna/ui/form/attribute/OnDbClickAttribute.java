/*
 * Binds an "onDbClick" attribute to a double-click handler when its value is true. The listener is
 * stored under the key "onMouseDoubleClick", while the handler descriptor is built from
 * "onDbClick". A new FormMouseDoubleClickListener is added through the Control's
 * addMouseDoubleClickListener and recorded; nothing is caught, so failures reach the caller.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormMouseDoubleClickListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OnDbClickAttribute extends Attribute<Control> {

	private static final String eventName = "onMouseDoubleClick";
	private static final String attrName = "onDbClick";

	public OnDbClickAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value does nothing, and an existing listener stays attached.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormMouseDoubleClickListener listener = (FormMouseDoubleClickListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormMouseDoubleClickListener(form.getForm());
				listener.bindMethod(FormMouseDoubleClickListener.METHOD.DCLICK,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				widget.addMouseDoubleClickListener(listener);
				form.putListener(widget, eventName, listener);
			} else {
				// The existing listener gets its DCLICK handler rebound rather than a duplicate
				// listener being added.
				listener.bindMethod(
						FormMouseDoubleClickListener.METHOD.DCLICK,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
