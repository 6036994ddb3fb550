/*
 * Reuses CompositeProducer's child handling under the tag "ImageBorderComposite" but creates an
 * ImageBorderComposite; the return type stays Composite because the parent producer is typed on
 * Composite.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class ImageBorderCompositeProducer extends CompositeProducer {

	public ImageBorderCompositeProducer() {
		super("ImageBorderComposite");
	}

	@Override
	protected Composite createWidget(Widget parent, int style) {
		return new ImageBorderComposite((Composite) parent, style);
	}
}
