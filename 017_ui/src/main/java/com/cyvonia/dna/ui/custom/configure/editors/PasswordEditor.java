/*
 * Edits a text value in a Text widget created with a fixed style constant on the parent, and
 * returns whatever text the widget holds. It never supplies resources.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Text;

public class PasswordEditor
		implements IDataEditor
{

	public IDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		return new StringEditorInstance(parent, initer.getValue());
	}

	public Point getPreferredSize()
	{
		return null;
	}

	/**
	 * Inside this editor, this nested class shadows the package-level StringEditorInstance of the
	 * same name, so createInstance builds this one.
	 */
	class StringEditorInstance
			implements IDataEditorInstance
	{
		private Text text;

		public StringEditorInstance(
				final Composite parent,
				final String value)
		{
			this.text = new Text(parent, 4194304);
			// A null value leaves the widget's text at whatever the widget starts with.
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
}
