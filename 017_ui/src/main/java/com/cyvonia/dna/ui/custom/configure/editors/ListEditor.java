/*
 * Shows a fixed set of options as checkable list items and stores the checked ones as a
 * comma-separated string of option values. Each instance reads the options array from its
 * enclosing editor, so every instance created by one editor shows the same options.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

public class ListEditor
		implements IDataEditor
{
	private Option[] options;

	public ListEditor(final Option[] options)
	{
		super();
		this.options = options;
	}

	public IDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		return new ListEditorInstance(parent, initer.getValue());
	}

	public Point getPreferredSize()
	{
		return new Point(-1, -1);
	}

	class ListEditorInstance
			extends Composite
			implements IDataEditorInstance
	{
		private List list;

		public ListEditorInstance(final Composite parent, String value)
		{
			super(parent);
			this.setLayout(new FillLayout());
			this.list = new List(this, 32);
			// A leading comma lets each id be matched as ",id,". For example, "a,b," becomes
			// ",a,b,", so both ",a," and ",b," are found, while an id "ab" does not match "a". The
			// last id matches only if the stored string ends with a comma, as getValue produces.
			value = "," + value;
			if (options != null) for (int k = 0; k < options.length; k++)
			{
				final ListItem item = new ListItem(this.list);
				item.setText(options[k].text);
				item.setID(options[k].value);
				if (value != null && value.indexOf("," + item.getID() + ",") > -1)
					item.setChecked(true);
			}
		}

		/**
		 * Appends every checked id followed by a comma, giving for example "a,b,"; nothing checked
		 * gives the empty string.
		 */
		public String getValue()
		{
			final StringBuilder sb = new StringBuilder();
			final ListItem[] items = (ListItem[]) this.list.getItems();
			for (int k = 0; k < items.length; k++)
				if (items[k].getChecked()) sb.append(items[k].getID()).append(',');
			return sb.toString();
		}

		public ResourceItem[] getResources()
		{
			return null;
		}

	}

}
