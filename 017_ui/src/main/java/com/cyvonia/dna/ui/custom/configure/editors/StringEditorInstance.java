/*
 * Wraps one Text widget on the given parent. The value and the description go straight to that
 * widget, and the instance never produces resources.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.ITextDataEditorInstance;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Text;

class StringEditorInstance
		implements ITextDataEditorInstance
{
	private Text text;

	public StringEditorInstance(
			final Composite parent,
			final String value,
			final boolean editable)
	{
		this.text = new Text(parent);
		// The editable flag is applied once here; nothing in this class changes it afterwards.
		this.text.setEditable(editable);
		// A null initial value leaves the widget's default text in place.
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

	public void setValue(final String value)
	{
		// Unlike the constructor, this passes the value through with no null check.
		this.text.setText(value);
	}

	public void setDescription(final String value)
	{
		this.text.setDescription(value);
	}

}
