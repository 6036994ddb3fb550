/*
 * Creates a Browser in a Composite parent and applies its optional url attribute; it has no child
 * widgets.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.form.type.StringType;
import com.cyvonia.dna.ui.wt.widgets.Browser;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class BrowserProducer extends WidgetProducer<Browser> {

	public BrowserProducer() {
		super("Browser");
	}

	@Override
	protected void initChildren() {
	}

	@Override
	protected void handleOwnAttribute() {
		String url = element.getAttribute("url");
		if (url != null) {
			// The url is recorded as handled before the widget receives it; without the attribute
			// no URL is set here.
			handledAttribute("url");
			widget.setURL(new StringType(url).value());
		}
	}

	@Override
	protected Browser createWidget(Widget parent, int style) {
		return new Browser((Composite) parent, style);
	}
}
