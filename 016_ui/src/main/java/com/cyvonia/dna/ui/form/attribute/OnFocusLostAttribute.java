/*
 * Wires an onFocusLost flag from form XML to a focus-lost handler on a Control. It binds LOST on
 * the FormFocusListener the runtime keeps for the widget, creating and adding that listener on
 * first use.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormFocusListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class OnFocusLostAttribute extends Attribute<Control> {
	private static final String attrName = "onFocusLost";
	/**
	 * Shared with OnFocusGainedAttribute: whichever of the two runs first creates, attaches and
	 * stores the listener, and the other only binds its method onto it.
	 */
	private static final String eventName = "onFocus";

	public OnFocusLostAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Control widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormFocusListener l = (FormFocusListener) formRuntime.getListener(
					widget, eventName);
			if (l == null) {
				l = new FormFocusListener(formRuntime.getForm());
				l.bindMethod(FormFocusListener.METHOD.LOST, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
				widget.addFocusListener(l);
				formRuntime.putListener(widget, eventName, l);
			} else {
				l.bindMethod(FormFocusListener.METHOD.LOST, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
			}
		}
	}
}
