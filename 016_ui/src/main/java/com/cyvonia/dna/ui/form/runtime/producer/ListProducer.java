/*
 * Creates a List in a Composite parent and turns every child element into a ListItem through
 * ListItemAdapter, whatever the child's tag; list-specific attributes are not read.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ListProducer extends AbstractProducer<List> {

	public ListProducer() {
		super("List");
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			new ListItemAdapter().handle(child, widget, formRuntime);
		}
	}

	@Override
	protected List createWidget(Widget parent, int style) {
		return new List((Composite) parent, style);
	}
}
