/*
 * Option selector shown as a ComboTextPanel, built from the provider and input held by the base
 * class. The editable flag is read when each instance is created. A call to setEditable therefore
 * affects only instances built afterwards, and the flag is false by default.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.OptionProvider;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.custom.internal.ComboTextPanel;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class ComboTextEditor extends AbstractItemSelector {

	private boolean editable;

	public ComboTextEditor(final Option[] items) {
		super(items);
	}

	public ComboTextEditor(final OptionProvider provider) {
		super(provider);
	}

	public ComboTextEditor(final OptionProvider provider, final Object input) {
		super(provider, input);
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
	}

	@Override
	public IDataEditorInstance createInstance(final Composite parent,
			final IDataEditorInstanceIniter initer) {
		return new ComboTextEditorInstance(parent, initer.getValue());
	}

	@Override
	public Point getPreferredSize() {
		return null;
	}

	class ComboTextEditorInstance implements IDataEditorInstance {

		private ComboTextPanel cl;

		public ComboTextEditorInstance(final Composite parent, final String value) {
			// Editability, provider and input are all set before setSelection, so the stored value
			// is applied last, to a panel that already has its options.
			this.cl = new ComboTextPanel(parent);
			this.cl.setEditable(ComboTextEditor.this.editable);
			this.cl.setOptionProvider(ComboTextEditor.this.provider);
			this.cl.setInput(ComboTextEditor.this.input);
			this.cl.setSelection(value);
		}

		@Override
		public ResourceItem[] getResources() {
			return null;
		}

		@Override
		public String getValue() {
			return this.cl.getSelection();
		}

	}

}
