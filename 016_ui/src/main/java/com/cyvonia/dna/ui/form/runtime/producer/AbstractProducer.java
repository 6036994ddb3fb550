/*
 * Base for producers of leaf widgets: child elements and widget-specific attributes are ignored,
 * so subclasses supply only createWidget.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Widget;

public abstract class AbstractProducer<T extends Widget> extends WidgetProducer<T> {
	public AbstractProducer(String tagName) {
		super(tagName);
	}
	@Override
	protected void initChildren() {
	}
	@Override
	protected void handleOwnAttribute() {
	}
}
