/*
 * Builds single-line text instances, editable or read-only as chosen at construction, and keeps
 * the most recently created one so callers can reach it through getInstance.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.configure.ITextDataEditorInstance;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class StringEditor
		implements IDataEditor
{
	private boolean editable;

	/**
	 * Replaced on every createInstance call and null before the first one, so getInstance only
	 * ever reaches the latest instance.
	 */
	private StringEditorInstance instance;

	public StringEditor()
	{
		// Editable is the default.
		this(true);
	}

	public StringEditor(final boolean editable)
	{
		this.editable = editable;
	}

	public ITextDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		this.instance = new StringEditorInstance(parent, initer.getValue(), this.editable);
		return this.instance;
	}

	public ITextDataEditorInstance getInstance()
	{
		return this.instance;
	}

	public Point getPreferredSize()
	{
		return null;
	}
}
