/*
 * Producer registered under the name LWTree. It builds an LWTree in its parent composite using a
 * tree content provider, the list label provider and the id provider shared with the other
 * adapters, then sets a null input.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.lightweight.LWTree;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LWTreeAdapter extends AbstractProducer<LWTree> {

	public LWTreeAdapter() {
		super("LWTree");
	}

	@Override
	protected LWTree createWidget(final Widget parent, final int style) {
		final LWTree tree = new LWTree((Composite) parent, style);
		tree.setContentProvider(FormLWTreeContentProvider.getInstance());
		tree.setLabelProvider(FormLWListLabelProvider.getInstance());
		tree.setIdProvider(FormLWIdProvider.getInstance());
		tree.setInput(null);
		return tree;
	}

}
