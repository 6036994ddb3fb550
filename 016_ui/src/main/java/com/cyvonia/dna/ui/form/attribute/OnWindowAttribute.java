/*
 * Binds an onWindow flag from form XML to a window handler on any Widget. It reuses or creates the
 * FormWindowListener stored under "onWindow" and attaches new ones by reflection.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormWindowListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnWindowAttribute extends Attribute<Widget> {
	private static final String attrName = "onWindow";
	private static final String eventName = attrName;

	public OnWindowAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormWindowListener l = (FormWindowListener) formRuntime.getListener(
					widget, eventName);
			if (l == null) {
				l = new FormWindowListener(formRuntime.getForm());
				// This attribute binds only CLOSING, and the else branch repeats the same call for
				// a listener already stored.
				l.bindMethod(FormWindowListener.METHOD.CLOSING, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
				// If trySetAttribute throws for addWindowListener, the exception is logged and the
				// listener is neither attached nor stored.
				try {
					trySetAttribute(widget, "addWindowListener",
							WindowListener.class, l);
					formRuntime.putListener(widget, eventName, l);
				} catch (Exception e) {
					LogUtil.log("无法为控件"
							+ widget.getClass().getSimpleName() + "添加Window事件监听器");
					LogUtil.log(e);
				}
			} else{
				l.bindMethod(FormWindowListener.METHOD.CLOSING, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
			}
		}
	}
}
