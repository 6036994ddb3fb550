/*
 * Form producer named "LWComboTree" that builds a light combo tree and gives its inner tree a tree
 * content provider, the shared empty label provider and the id provider that maps every id to one
 * object.
 */
package com.cyvonia.dna.ui.custom.internal.form.runtime.producer;

import com.cyvonia.dna.ui.custom.combo.LWComboTree;
import com.cyvonia.dna.ui.form.runtime.producer.AbstractProducer;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class LWComboTreeAdapter extends AbstractProducer<LWComboTree> {

	public LWComboTreeAdapter() {
		super("LWComboTree");
	}

	@Override
	protected LWComboTree createWidget(Widget parent, int style) {
		LWComboTree lct = new LWComboTree((Composite) (Object) parent, style);
		lct.getTree().setContentProvider(FormLWTreeContentProvider.getInstance());
		lct.getTree().setLabelProvider(FormLWListLabelProvider.getInstance());
		lct.getTree().setIdProvider(FormLWIdProvider.getInstance());
		lct.getTree().setInput(null);
		return lct;
	}

}
