/*
 * Edits a choice as a radio group whose options come from the provider and input held by the
 * enclosing selector. The stored value is handed to the panel as its selection, and the panel's
 * selection is returned as the value. The preferred size is whatever was last set, and null until
 * then.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.internal.RadioGroupPanel;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class RadioGroupSelector
		extends AbstractItemSelector
{
	/**
	 * Returned as-is by getPreferredSize; remains null unless setPreferredSize is called.
	 */
	private Point p;

	public RadioGroupSelector(final Option[] items)
	{
		super(items);
	}

	public RadioGroupSelector(final OptionProvider provider, final Object input)
	{
		super(provider, input);
	}

	public RadioGroupSelector(final OptionProvider provider)
	{
		super(provider);
	}

	public IDataEditorInstance createInstance(
			final Composite parent,
			final IDataEditorInstanceIniter initer)
	{
		return new RadioGroupSelectorInstance(parent, initer.getValue());
	}

	public Point getPreferredSize()
	{
		return this.p;
	}

	public void setPreferredSize(final Point p)
	{
		this.p = p;
	}

	class RadioGroupSelectorInstance
			implements IDataEditorInstance
	{
		private RadioGroupPanel rgp;

		public RadioGroupSelectorInstance(
				final Composite parent,
				final String value)
		{
			// The panel is placed on the parent, then given the provider and input. The stored
			// value is applied last, after the options are configured.
			this.rgp = new RadioGroupPanel(parent);
			this.rgp.setOptionProvider(provider);
			this.rgp.setInput(input);
			this.rgp.setSelection(value);
		}

		public ResourceItem[] getResources()
		{
			return null;
		}

		public String getValue()
		{
			return this.rgp.getSelection();
		}
	}
}
