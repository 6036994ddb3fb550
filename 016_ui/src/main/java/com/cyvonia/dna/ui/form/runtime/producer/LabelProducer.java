/*
 * Creates a Label in a Composite parent; as an AbstractProducer it ignores child elements and has
 * no label-specific attributes.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LabelProducer extends AbstractProducer<Label> {

	public LabelProducer() {
		super("Label");
	}

	@Override
	protected Label createWidget(Widget parent, int style) {
		return new Label((Composite) parent, style);
	}
}
