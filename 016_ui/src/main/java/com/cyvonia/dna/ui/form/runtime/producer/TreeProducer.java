/*
 * Creates a tree in a composite and turns every child element into a top-level item through
 * TreeItemAdapter, which builds the deeper levels itself.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Tree;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TreeProducer extends AbstractProducer<Tree>{

	public TreeProducer() {
		super("Tree");
	}

	@Override
	protected Tree createWidget(Widget parent, int style) {
		return new Tree((Composite) parent, style);
	}

	@Override
	protected void initChildren() {
		for(XMLElement child:element.getChildren()){
			// Each child gets a fresh adapter, because adapters hold per-element state.
			new TreeItemAdapter().handle(child, widget, formRuntime);
		}

	}

}
