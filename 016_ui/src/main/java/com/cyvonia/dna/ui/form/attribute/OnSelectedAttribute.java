/*
 * Binds an onSelected flag from form XML to a selection handler on any Widget. It reuses the
 * FormSelectionListener the runtime stores under "onSelection", or creates one and attaches it by
 * reflection, then binds SELECTED to a descriptor built from the element id and the attribute
 * name.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormSelectionListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnSelectedAttribute extends Attribute<Widget> {
	private static final String attrName = "onSelected";
	/**
	 * Differs from the attribute name: this key, not attrName, decides which stored listener is
	 * found.
	 */
	private static final String eventName = "onSelection";

	public OnSelectedAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormSelectionListener l = (FormSelectionListener) formRuntime
					.getListener(widget, eventName);
			if (l == null) {
				l = new FormSelectionListener(formRuntime.getForm());
				l.bindMethod(FormSelectionListener.METHOD.SELECTED, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
				// Attaching goes through trySetAttribute with addSelectionListener. On failure the
				// widget's class name is logged and the listener is not stored.
				try {
					trySetAttribute(widget, "addSelectionListener",
							SelectionListener.class, l);
					formRuntime.putListener(widget, eventName, l);
				} catch (Exception e) {
					LogUtil.log("无法为控件"
							+ widget.getClass().getSimpleName() + "添加Selection事件监听器");
					LogUtil.log(e);
				}
			} else{
				l.bindMethod(FormSelectionListener.METHOD.SELECTED, RuntimeUtil
						.getEventHandlerDescriptor(element.getId(), attrName));
			}
		}
	}
}
