/*
 * Creates a Group in a Composite parent and passes every child element to WidgetHandle with the
 * group as parent; it handles no attributes of its own.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Group;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class GroupProducer extends WidgetProducer<Group> {

	public GroupProducer() {
		super("Group");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			WidgetHandle.handle(child, widget, formRuntime);
		}
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected Group createWidget(Widget parent, int style) {
		return new Group((Composite) parent, style);
	}
}
