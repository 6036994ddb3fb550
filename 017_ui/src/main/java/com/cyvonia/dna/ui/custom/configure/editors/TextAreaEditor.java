/*
 * Creates text area instances, passing the stored value and the editable flag to each one. It
 * reports the point given at construction as its preferred size.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class TextAreaEditor
		implements IDataEditor
{
	/**
	 * Returned unchanged by getPreferredSize, so callers see exactly the point passed in,
	 * including null.
	 */
	private Point point;

	private boolean editable;

	public TextAreaEditor(final Point point)
	{
		// Editable is the default.
		this(point, true);
	}

	public TextAreaEditor(final Point point, final boolean editable)
	{
		this.point = point;
		this.editable = editable;
	}

	public IDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		return new TextAreaEditorInstance(parent, initer.getValue(), this.editable);
	}

	public Point getPreferredSize()
	{
		return this.point;
	}
}
