/*
 * Wires an onMouse flag from form XML to a click handler on a Control. It uses the
 * FormMouseListener the runtime stores under "onMouse", creating and adding one on first use.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormMouseListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OnMouseAttribute extends Attribute<Control> {
	private static final String attrName = "onMouse";
	private static final String eventName = "onMouse";

	public OnMouseAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		// A value that BooleanType reads as false does nothing, and a listener bound by an earlier
		// call stays in place.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormMouseListener l = (FormMouseListener) formRuntime.getListener(
					widget, eventName);
			if (l == null) {
				l = new FormMouseListener(formRuntime.getForm());
				// Only CLICK is bound, both here and in the else branch.
				l.bindMethod(FormMouseListener.METHOD.CLICK, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
				widget.addMouseListener(l);
				formRuntime.putListener(widget, eventName, l);
			} else {
				l.bindMethod(FormMouseListener.METHOD.CLICK, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
			}
		}
	}
}
