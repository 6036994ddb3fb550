/*
 * Binds an onSelectionChanging flag from form XML to a CHANGING handler on any Widget. The runtime
 * keeps one FormSelectionChangingListener per widget under this attribute's name. The first call
 * creates, binds and attaches it by reflection, and a later call only rebinds CHANGING.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormSelectionChangingListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnSelectionChangingAttribute extends Attribute<Widget> {
	private static final String attrName = "onSelectionChanging";
	private static final String eventName = attrName;

	public OnSelectionChangingAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormSelectionChangingListener l = (FormSelectionChangingListener) formRuntime
					.getListener(widget, eventName);
			if (l == null) {
				l = new FormSelectionChangingListener(formRuntime.getForm());
				l.bindMethod(FormSelectionChangingListener.METHOD.CHANGING, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
				// trySetAttribute is given addSelectionChangingListener and the
				// SelectionChangingListener type. putListener follows it inside the try, so if
				// attaching throws, the listener is logged and never stored.
				try {
					trySetAttribute(widget,
							"addSelectionChangingListener",
							SelectionChangingListener.class, l);
					formRuntime.putListener(widget, eventName, l);
				} catch (Exception e) {
					// The log names the widget's simple class, the exception is logged separately,
					// and nothing is rethrown.
					LogUtil
							.log("无法为控件" + widget.getClass().getSimpleName()
									+ "添加SelectionChanging事件监听器");
					LogUtil.log(e);
				}
			} else{
				l.bindMethod(FormSelectionChangingListener.METHOD.CHANGING, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
			}
		}
	}
}
