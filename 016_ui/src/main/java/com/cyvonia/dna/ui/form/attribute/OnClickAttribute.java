/*
 * Binds an "onClick" attribute to a mouse-click handler when its value is true. The listener is
 * kept in the form runtime under the key "onMouseClick". A new FormMouseClickListener is added
 * directly through the Control's addMouseClickListener, so unlike the trySetAttribute-based
 * attributes nothing is caught here.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormMouseClickListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OnClickAttribute extends Attribute<Control> {

	private static final String eventName = "onMouseClick";
	private static final String attrName = "onClick";

	public OnClickAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value neither adds a listener nor removes one already present.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormMouseClickListener listener = (FormMouseClickListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormMouseClickListener(form.getForm());
				listener.bindMethod(FormMouseClickListener.METHOD.CLICK,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				widget.addMouseClickListener(listener);
				form.putListener(widget, eventName, listener);
			} else {
				// With a stored listener, only the CLICK binding is replaced, so the widget still
				// has a single click listener.
				listener.bindMethod(
						FormMouseClickListener.METHOD.CLICK,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
