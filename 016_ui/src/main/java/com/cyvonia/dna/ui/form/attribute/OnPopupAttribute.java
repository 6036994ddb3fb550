/*
 * Binds an onPopup flag from form XML to a popup handler on any Widget. It reuses the
 * FormPopupListener the runtime stores for the widget, or creates one and attaches it by
 * reflection.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormPopupListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.PopupListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnPopupAttribute extends Attribute<Widget> {
	private static final String attrName = "onPopup";
	private static final String eventName = attrName;

	public OnPopupAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement element,
			FormRuntime formRuntime) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormPopupListener l = (FormPopupListener) formRuntime.getListener(
					widget, eventName);
			if (l == null) {
				l = new FormPopupListener(formRuntime.getForm());
				l.bindMethod(FormPopupListener.METHOD.POPUP, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
				// The widget is reached only through trySetAttribute, by the name addPopupListener
				// and the PopupListener type. If that throws, the error is logged and putListener
				// is skipped, so nothing is recorded and a later call with the flag set builds a
				// fresh listener.
				try {
					trySetAttribute(widget, "addPopupListener",
							PopupListener.class, l);
					formRuntime.putListener(widget, eventName, l);
				} catch (Exception e) {
					LogUtil.log("无法为控件"
							+ widget.getClass().getSimpleName() + "添加Popup事件监听器");
					LogUtil.log(e);
				}
			} else{
				l.bindMethod(FormPopupListener.METHOD.POPUP, RuntimeUtil.getEventHandlerDescriptor(
						element.getId(), attrName));
			}
		}
	}
}
