/*
 * Form producer named "ComboTree2" whose createWidget builds a ComboTree in the given parent with
 * the given style.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.custom.combo.ComboTree;
import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ComboTreeAdapter extends AbstractProducer<ComboTree> {

	public ComboTreeAdapter() {
		super("ComboTree2");
	}

	@Override
	protected ComboTree createWidget(Widget parent, int style) {
		// The parent must be a Composite at runtime, or the cast throws ClassCastException.
		return new ComboTree((Composite) (Object) parent, style);
	}

}
