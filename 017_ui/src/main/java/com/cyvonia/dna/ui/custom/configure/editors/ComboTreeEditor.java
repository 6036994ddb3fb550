/*
 * Editor that shows a read-only drop-down tree filled from one TreeSourceAdapter, which acts as
 * content, label, id and client-data provider. The incoming value is treated as an element id. It
 * is looked up in the adapter and selected in the tree when found. The value read back is the
 * combo's displayed text.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.combo.LWComboTree;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.lightweight.LWTree;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.provider.TreeSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.util.StringUtils;

public class ComboTreeEditor implements IDataEditor {
	private TreeSourceAdapter source;

	public ComboTreeEditor(final TreeSourceAdapter source, final ComplexSelector complexSelector) {
		this.source = source;
	}

	public ComboTreeEditor(final TreeSourceAdapter source) {
		this.source = source;
	}

	@Override
	public IDataEditorInstance createInstance(final Composite parent, final IDataEditorInstanceIniter initer) {
		return new ComboTreeEditorInstance(parent, initer.getValue());
	}

	@Override
	public Point getPreferredSize() {
		return null;
	}

	class ComboTreeEditorInstance extends Composite implements IDataEditorInstance {
		private LWComboTree comboTree;
		private LWTree viewer;

		public ComboTreeEditorInstance(final Composite parent, final String dataColumn) {
			super(parent);
			this.setLayout(new FillLayout());
			this.comboTree = new LWComboTree(this, 0);
			// With editing off, the shown text comes from the tree selection rather than from
			// typing.
			this.comboTree.setEditable(false);
			this.viewer = this.comboTree.getTree();
			this.viewer.setContentProvider(ComboTreeEditor.this.source);
			this.viewer.setLabelProvider(ComboTreeEditor.this.source);
			this.viewer.setIdProvider(ComboTreeEditor.this.source);
			this.viewer.setClientDataProvider(ComboTreeEditor.this.source);
			// A null input leaves the adapter to supply the tree's elements by itself.
			this.viewer.setInput(null);

			if (StringUtils.isNotEmpty(dataColumn)) {
				// Errors in lookup or selection are swallowed, so an unknown or malformed id just
				// leaves the tree without a preselection.
				try {
					final Object ele = ComboTreeEditor.this.source.getElementById(dataColumn);
					if (ele != null) {
						this.comboTree.setSelection(ele);
					}
				} catch (final Throwable e) {
				}
			}
		}

		@Override
		public ResourceItem[] getResources() {
			return null;
		}

		@Override
		public String getValue() {
			// Returns the text shown, not an element id.
			return this.comboTree.getText();
		}
	}
}
