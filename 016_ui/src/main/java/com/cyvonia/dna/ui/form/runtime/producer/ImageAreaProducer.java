/*
 * Creates an ImageArea in a Composite parent; both the child-element hook and the own-attribute
 * hook are left empty.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ImageArea;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ImageAreaProducer extends WidgetProducer<ImageArea> {

	public ImageAreaProducer() {
		super("ImageArea");
	}

	@Override
	protected void initChildren() {
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected ImageArea createWidget(Widget parent, int style) {
		return new ImageArea((Composite) parent, style);
	}
}
