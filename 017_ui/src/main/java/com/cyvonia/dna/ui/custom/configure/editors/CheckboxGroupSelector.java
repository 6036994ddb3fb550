/*
 * Option selector that shows its options as a group of check boxes in a CheckboxGroupPanel, and
 * reads and writes the selection as the panel's selection string. Each instance takes the provider
 * and input from the base class fields when it is built. getPreferredSize returns whatever
 * setPreferredSize last stored, and null until it is called.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.internal.CheckboxGroupPanel;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class CheckboxGroupSelector extends AbstractItemSelector {

	private Point p;

	public CheckboxGroupSelector(final Option[] items) {
		super(items);
	}

	public CheckboxGroupSelector(final OptionProvider provider,
			final Object input) {
		super(provider, input);
	}

	public CheckboxGroupSelector(final OptionProvider provider) {
		super(provider);
	}

	@Override
	public IDataEditorInstance createInstance(final Composite parent,
			final IDataEditorInstanceIniter initer) {
		return new CheckboxGroupSelectorInstance(parent, initer.getValue());
	}

	@Override
	public Point getPreferredSize() {
		return this.p;
	}

	public void setPreferredSize(final Point p) {
		this.p = p;
	}

	class CheckboxGroupSelectorInstance implements IDataEditorInstance {

		private CheckboxGroupPanel rgp;

		public CheckboxGroupSelectorInstance(final Composite parent,
				final String value) {
			// The provider and input are set before setSelection, so the stored value is applied
			// only after the panel has been given its options.
			this.rgp = new CheckboxGroupPanel(parent);
			this.rgp.setOptionProvider(CheckboxGroupSelector.this.provider);
			this.rgp.setInput(CheckboxGroupSelector.this.input);
			this.rgp.setSelection(value);
		}

		@Override
		public ResourceItem[] getResources() {
			return null;
		}

		@Override
		public String getValue() {
			return this.rgp.getSelection();
		}

	}

}
