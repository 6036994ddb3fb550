/*
 * Binds an "onExpanded" attribute to a tree-expand handler when its value is true. It uses the
 * same "onTree" key as OnCollapsedAttribute, so both attributes end up on one FormTreeListener.
 * Whichever runs first creates and adds that listener, and the other only binds its own method.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.listener.FormTreeListener;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.form.type.BooleanType;
import com.cyvonia.dna.ui.form.util.RuntimeUtil;
import com.cyvonia.dna.ui.wt.widgets.Tree;

public class OnExpandedAttribute extends Attribute<Tree> {

	private static final String eventName = "onTree";
	private static final String attrName = "onExpanded";

	public OnExpandedAttribute() {
		super(attrName);
	}

	@Override
	public void setAttribute(Tree widget, String value, XMLElement xml,
			FormRuntime form) {
		boolean has = new BooleanType(value).value();
		if (has) {
			FormTreeListener listener = (FormTreeListener) form.getListener(
					widget, eventName);
			if (listener == null) {
				listener = new FormTreeListener(form.getForm());
				listener.bindMethod(FormTreeListener.METHOD.EXPANDED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
				widget.addTreeListener(listener);
				form.putListener(widget, eventName, listener);
			} else {
				// Binding EXPANDED on the shared listener leaves a COLLAPSED binding in place and
				// adds no extra tree listener.
				listener.bindMethod(
						FormTreeListener.METHOD.EXPANDED,
						RuntimeUtil.getEventHandlerDescriptor(xml.getId(),
								attrName));
			}
		}
	}
 
}
