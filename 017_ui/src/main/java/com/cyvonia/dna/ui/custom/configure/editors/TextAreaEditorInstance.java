/*
 * Holds a Text widget on the parent built with a fixed style constant, optionally read-only and
 * filled with the stored value. Its current text is returned as the value.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Text;

class TextAreaEditorInstance
		implements IDataEditorInstance
{
	private Text text;

	public TextAreaEditorInstance(
			final Composite parent,
			final String value,
			final boolean editable)
	{
		this.text = new Text(parent, 578);
		this.text.setEditable(editable);
		// A null value leaves the widget's initial text unchanged.
		if (value != null) this.text.setText(value);
	}

	public ResourceItem[] getResources()
	{
		return null;
	}

	public String getValue()
	{
		return this.text.getText();
	}
}
