/*
 * Edits an integer in a spinner bounded by the start and end given to the editor, and returns it
 * as decimal text. A stored value that cannot be parsed falls back to the editor's default value.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Spinner;

public class NumberEditor
		implements IDataEditor
{

	private int start;

	private int end;

	/**
	 * Used only when the stored value cannot be parsed; the two-argument constructor sets it to
	 * start.
	 */
	private int defaultValue;

	public NumberEditor(final int start, final int end)
	{
		this(start, end, start);
	}

	public NumberEditor(final int start, final int end, final int defaultValue)
	{
		super();
		this.start = start;
		this.end = end;
		this.defaultValue = defaultValue;
	}

	public IDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		return new NumberEditorInstance(parent, initer.getValue());
	}

	public Point getPreferredSize()
	{
		return null;
	}

	class NumberEditorInstance
			implements IDataEditorInstance
	{

		private Spinner spinner;

		public NumberEditorInstance(
				final Composite parent,
				final String value)
		{
			// The spinner is placed directly on the parent; this instance adds no composite of its
			// own.
			this.spinner = new Spinner(parent);
			this.spinner.setMinimum(start);
			this.spinner.setMaximum(end);
			int s = 0;
			// Any parse failure, including a null or non-numeric value, selects defaultValue; for
			// example, "abc" with NumberEditor(1, 10) selects 1.
			try
			{
				s = Integer.parseInt(value);
			} catch (final Exception e)
			{
				s = defaultValue;
			}
			this.spinner.setSelection(s);
		}

		public ResourceItem[] getResources()
		{
			return null;
		}

		public String getValue()
		{
			// Concatenating with "" turns the selection into its decimal string, such as "7".
			return "" + this.spinner.getSelection();
		}
	}
}
