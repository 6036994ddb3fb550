/*
 * Producer registered under the name LWList. It builds an LWList inside its parent composite,
 * installs the shared placeholder content, label and id providers, and then gives the list a null
 * input.
 */
package com.cyvonia.dna.ui.lightweight.internal.form.runtime.producer;

import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.lightweight.LWList;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LWListAdapter extends AbstractProducer<LWList> {

	public LWListAdapter() {
		super("LWList");
	}

	@Override
	protected LWList createWidget(final Widget parent, final int style) {
		// The parent must be a Composite, otherwise this cast throws ClassCastException.
		final LWList list = new LWList((Composite) parent, style);
		list.setContentProvider(FormLWListContentProvider.getInstance());
		list.setLabelProvider(FormLWListLabelProvider.getInstance());
		list.setIdProvider(FormLWIdProvider.getInstance());
		list.setInput(null);
		return list;
	}

}
