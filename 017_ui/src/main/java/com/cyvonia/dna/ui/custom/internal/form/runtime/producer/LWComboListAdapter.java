/*
 * Form producer named "LWComboList" that builds a light combo list and wires its inner list to the
 * shared empty content, label and id providers before setting the input.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.custom.combo.LWComboList;
import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LWComboListAdapter extends AbstractProducer<LWComboList> {

	public LWComboListAdapter() {
		super("LWComboList");
	}

	@Override
	protected LWComboList createWidget(Widget parent, int style) {
		LWComboList lcl = new LWComboList((Composite) (Object) parent, style);
		lcl.getList().setContentProvider(FormLWListContentProvider.getInstance());
		lcl.getList().setLabelProvider(FormLWListLabelProvider.getInstance());
		lcl.getList().setIdProvider(FormLWIdProvider.getInstance());
		// The content provider ignores this null input and returns an empty element array from
		// getElements.
		lcl.getList().setInput(null);
		return lcl;
	}

}
