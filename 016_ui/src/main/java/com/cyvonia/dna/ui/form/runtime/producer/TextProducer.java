/*
 * Creates a text field in a composite. It has no own attributes or children, so every attribute
 * goes to the generic handler and the element's text is applied by initText.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TextProducer extends WidgetProducer<Text> {

	public TextProducer() {
		super("Text");
	}

	@Override
	protected Text createWidget(Widget parent, int style) {
		return new Text((Composite) parent, style);
	}

	@Override
	protected void handleOwnAttribute() {
		
	}

	@Override
	protected void initChildren() {
		
	}

}
