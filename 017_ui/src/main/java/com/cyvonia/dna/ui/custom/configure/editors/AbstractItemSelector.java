/*
 * Base class for editors that let the user pick from a set of options. Subclasses read the
 * protected provider and input when they build a panel. The array constructor wraps the fixed
 * options in a provider that returns that same array for any input.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public abstract class AbstractItemSelector implements IDataEditor {

	protected OptionProvider provider;
	/**
	 * Passed to the provider through each subclass panel. It stays null when built from an array
	 * or through the one-argument provider constructor.
	 */
	protected Object input;

	public AbstractItemSelector(final Option[] items) {
		final Option[] _items = items;
		final OptionProvider o = new OptionProvider() {
			@Override
			public Option[] getOptions(final Object input) {
				return _items;
			}
		};
		this.provider = o;
	}

	public AbstractItemSelector(final OptionProvider provider) {
		this(provider, null);
	}

	public AbstractItemSelector(final OptionProvider provider,
			final Object input) {
		this.provider = provider;
		this.input = input;
	}

	@Override
	public abstract IDataEditorInstance createInstance(Composite parent,
			IDataEditorInstanceIniter initer);

	@Override
	public abstract Point getPreferredSize();

}
