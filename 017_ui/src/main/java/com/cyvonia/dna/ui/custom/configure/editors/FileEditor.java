/*
 * Editor factory that passes the whole initer to a FileEditorInstance, not only the initer's value
 * as the other editors in this package do. It reports no preferred size.
 */
package com.cyvonia.dna.ui.custom.configure.editors;

import com.cyvonia.dna.ui.custom.configure.IDataEditor;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstance;
import com.cyvonia.dna.ui.custom.configure.IDataEditorInstanceIniter;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public class FileEditor implements IDataEditor {

	@Override
	public IDataEditorInstance createInstance(final Composite parent,
			final IDataEditorInstanceIniter initer) {
		return new FileEditorInstance(parent, initer);
	}

	@Override
	public Point getPreferredSize() {
		return null;
	}

}
