/*
 * Editor that shows a drop-down list filled from one ListSourceAdapter, which acts as content,
 * label, id and client-data provider at once. The stored value is used as an element id to
 * preselect an item. The value read back is the combo's text.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.combo.LWComboList;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.lightweight.LWList;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.provider.ListSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.util.StringUtils;

public class ComboListEditor implements IDataEditor{

	private ListSourceAdapter source;
	
	public ComboListEditor(final ListSourceAdapter source){
		this.source = source;
	}
	
	@Override
	public IDataEditorInstance createInstance(final Composite parent, final IDataEditorInstanceIniter initer) {
		return new ComboListEditorInstance(parent, initer.getValue());
	}

	@Override
	public Point getPreferredSize() {
		return null;
	}
	
	class ComboListEditorInstance extends Composite implements IDataEditorInstance{
		private LWComboList cl;
		private LWList viewer;
		
		public ComboListEditorInstance(final Composite parent, final String value){
			super(parent);
			this.setLayout(new FillLayout());
			this.cl = new LWComboList(this);
			
			this.viewer = this.cl.getList();
			this.viewer.setContentProvider(ComboListEditor.this.source);
			this.viewer.setLabelProvider(ComboListEditor.this.source);
			this.viewer.setIdProvider(ComboListEditor.this.source);
			this.viewer.setClientDataProvider(ComboListEditor.this.source);
			// The adapter gets a null input, so it has to produce the list elements by itself.
			this.viewer.setInput(null);
			
			if(StringUtils.isNotEmpty(value)){
				// Lookup and selection failures are swallowed, and an id with no matching element
				// is skipped. Either way a bad id leaves the combo without a preselection instead
				// of breaking the editor.
				try {
					final Object ele = ComboListEditor.this.source.getElementById(value);
					if(ele != null) {
						this.cl.setSelection(ele);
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
			// Returns the displayed text, not the element id used for preselection. The two match
			// only if the adapter labels items by their ids.
			return this.cl.getText();
		}
	}
}
