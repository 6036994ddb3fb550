/*
 * Wires an "onAction" attribute to an action handler when its value converts to true. The form
 * runtime holds one listener per widget and event key, and this code reuses that listener when it
 * exists. Otherwise it creates a FormActionListener, attaches it through trySetAttribute and
 * records it in the runtime.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormActionListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnActionAttribute extends Attribute<Widget> {

	private static final String eventName = "onAction";
	private static final String attrName = "onAction";

	public OnActionAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value does nothing: no listener is created, and no listener attached earlier is
		// removed.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormActionListener listener = (FormActionListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormActionListener(form.getForm());
				listener.bindMethod(FormActionListener.METHOD.ACTION,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								eventName));
				try {
					trySetAttribute(widget, "addActionListener",
							ActionListener.class, listener);
					// The listener is recorded only after attaching succeeds, so a failed attach
					// leaves no entry and a later call starts again with a fresh listener.
					form.putListener(widget, eventName, listener);
				} catch (Exception e) {
					LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
							+ "添加Action事件监听器");
					LogUtil.log(e);
				}
			} else {
				// Reusing the stored listener rebinds its ACTION handler instead of adding a
				// second action listener to the widget.
				listener.bindMethod(
						FormActionListener.METHOD.ACTION,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								eventName));
			}
		}
	}
 

}
