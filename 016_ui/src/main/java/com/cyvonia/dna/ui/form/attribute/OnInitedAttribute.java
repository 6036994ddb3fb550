/*
 * Wires an onInited flag from form XML to an INITED handler on any Widget, through the
 * FormWidgetListener the runtime stores under "onWidget".
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormWidgetListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnInitedAttribute extends Attribute<Widget> {
	private static final String attrName = "onInited";
	private static final String eventName = "onWidget";

	public OnInitedAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		// A value that BooleanType reads as false skips all listener work.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormWidgetListener l = (FormWidgetListener) formRuntime.getListener(
					widget, eventName);
			// The listener is stored only after it is added to the widget, so a later call with
			// the flag true finds it and rebinds INITED instead of adding a second listener.
			if (l == null) {
				l = new FormWidgetListener(formRuntime.getForm());
				l.bindMethod(FormWidgetListener.METHOD.INITED, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
				widget.addWidgetListener(l);
				formRuntime.putListener(widget, eventName, l);
			} else {
				l.bindMethod(FormWidgetListener.METHOD.INITED, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
			}
		}
	}
}
