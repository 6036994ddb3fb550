/*
 * Connects an "onChange" attribute to a document-update handler when its value is true. The
 * listener is stored and looked up under the key "onDocument", while the handler descriptor is
 * built from "onChange", so the two names differ here. A new FormDocumentListener is attached
 * through trySetAttribute and recorded only if that succeeds; an existing listener is rebound
 * instead.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormDocumentListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.events.DocumentListener;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class OnChangeAttribute extends Attribute<Widget> {

	private static final String eventName = "onDocument";
	private static final String attrName = "onChange";

	public OnChangeAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Widget widget, String value, XMLElement xml,
			FormRuntime form) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormDocumentListener listener = (FormDocumentListener) form
					.getListener(widget, eventName);
			if (listener == null) {
				listener = new FormDocumentListener(form.getForm());
				listener.bindMethod(FormDocumentListener.METHOD.UPDATE,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				try {
					trySetAttribute(widget, "addDocumentListener", DocumentListener.class,
							listener);
					// Stored only after the attach succeeds, so a failed attach leaves no registry
					// entry and a later call creates a new listener.
					form.putListener(widget, eventName, listener);
				} catch (Exception e) {
					LogUtil.log("无法为控件" + widget.getClass().getSimpleName()
							+ "添加Document事件监听器");
					LogUtil.log(e);
				}
			} else {
				// Rebinding UPDATE on the stored listener avoids registering a second document
				// listener on the same widget.
				listener.bindMethod(
						FormDocumentListener.METHOD.UPDATE,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}

}
