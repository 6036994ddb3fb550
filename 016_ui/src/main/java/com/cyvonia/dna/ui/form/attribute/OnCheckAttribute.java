/*
 * Binds an "onCheck" attribute to a check-changed handler when its value is true. The listener
 * stored in the runtime under "onCheck" for this widget is reused when present. Otherwise a
 * FormCheckListener is created, bound to its CHANGED method, attached with trySetAttribute and
 * stored only if attaching succeeds.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormCheckListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnCheckAttribute extends Attribute<Widget> {

	private static final String eventName = "onCheck";
	private static final String attrName = "onCheck";

	public OnCheckAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement xml,
			FormRuntime form) {
		// A false value leaves the widget untouched, including any listener attached earlier.
		boolean has = new BooleanType(value).value();
		if (has) {
			FormCheckListener listener = (FormCheckListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormCheckListener(form.getForm());
				listener.bindMethod(FormCheckListener.METHOD.CHANGED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				try {
					trySetAttribute(widget, "addCheckListener",
							CheckListener.class, listener);
					form.putListener(widget, eventName, listener);
				} catch (Exception e) {
					// An attach failure is logged with the widget's class name and swallowed, so
					// the exception never reaches the caller.
					LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
							+ "添加Check事件监听器");
					LogUtil.log(e);
				}
			} else {
				listener.bindMethod(
						FormCheckListener.METHOD.CHANGED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
