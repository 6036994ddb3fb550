/*
 * Form producer named "ComboList2" whose createWidget builds a ComboList in the given parent with
 * the given style.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.custom.combo.ComboList;
import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ComboListAdapter extends AbstractProducer<ComboList> {

	public ComboListAdapter() {
		super("ComboList2");
	}

	@Override
	protected ComboList createWidget(Widget parent, int style) {
		// The parent must be a Composite at runtime, or the cast throws ClassCastException.
		return new ComboList((Composite) (Object) parent, style);
	}

}
