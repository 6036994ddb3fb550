/*
 * Check-box editor whose stored value is the string "1" when checked and "0" when not. Each
 * instance builds a button from the initer's value, and a null value falls back to the
 * constructor's default flag.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.common.ResourceItem;
import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class BooleanEditor implements IDataEditor {

	/**
	 * Used only when the incoming value is null. The no-argument constructor sets it to false.
	 */
	private boolean initValue;

	public BooleanEditor() {
		this(false);
	}

	public BooleanEditor(final boolean initValue) {
		this.initValue = initValue;
	}

	@Override
	public IDataEditorInstance createInstance(final Composite parent,
			final IDataEditorInstanceIniter initer) {
		return new BooleanEditorInstance(parent, initer.getValue());
	}

	@Override
	public Point getPreferredSize() {
		return null;
	}

	class BooleanEditorInstance implements IDataEditorInstance {

		private Button button;

		public BooleanEditorInstance(final Composite parent, final String value) {
			// 32: check box style
			this.button = new Button(parent, 32);

			if (value == null) {
				this.button.setSelection(BooleanEditor.this.initValue);
			} else {
				// Any non-null value other than exactly "1", such as "true" or "", leaves the box
				// unchecked.
				this.button.setSelection("1".equals(value));
			}
		}

		@Override
		public ResourceItem[] getResources() {
			return null;
		}

		@Override
		public String getValue() {
			return this.button.getSelection() ? "1" : "0";
		}

	}

}
