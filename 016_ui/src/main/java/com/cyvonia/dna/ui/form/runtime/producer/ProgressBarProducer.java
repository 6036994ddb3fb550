/*
 * Creates a ProgressBar in a Composite parent; as an AbstractProducer it reads no child elements
 * and no bar-specific attributes.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ProgressBar;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ProgressBarProducer extends AbstractProducer<ProgressBar> {

	public ProgressBarProducer() {
		super("ProgressBar");
	}

	@Override
	protected ProgressBar createWidget(Widget parent, int style) {
		return new ProgressBar((Composite) parent, style);
	}
}
