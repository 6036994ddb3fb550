/*
 * Binds an "onDisposed" attribute to a widget-disposed handler when its value is true. The
 * listener is stored in the runtime under the broader key "onWidget", and the handler descriptor
 * is built from "onDisposed". A new FormWidgetListener is added with addWidgetListener, which
 * works for any Widget, and then recorded.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormWidgetListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnDisposedAttribute extends Attribute<Widget> {

	private static final String eventName = "onWidget";
	private static final String attrName = "onDisposed";

	public OnDisposedAttribute() {
		super(attrName);
	}

	public void setAttribute(Widget widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value adds nothing and removes nothing.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormWidgetListener listener = (FormWidgetListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormWidgetListener(form.getForm());
				listener.bindMethod(FormWidgetListener.METHOD.DISPOSED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				widget.addWidgetListener(listener);
				form.putListener(widget, eventName, listener);
			} else {
				// Rebinding DISPOSED on the stored listener keeps one widget listener per widget
				// and key.
				listener.bindMethod(
						FormWidgetListener.METHOD.DISPOSED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
