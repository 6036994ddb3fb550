/*
 * Creates a FileChooser in a Composite parent; both the child-element hook and the own-attribute
 * hook are left empty.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.FileChooser;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class FileChooserProducer extends WidgetProducer<FileChooser> {

	public FileChooserProducer() {
		super("FileChooser");
	}

	@Override
	protected void initChildren() {
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected FileChooser createWidget(Widget parent, int style) {
		return new FileChooser((Composite) parent, style);
	}
}
