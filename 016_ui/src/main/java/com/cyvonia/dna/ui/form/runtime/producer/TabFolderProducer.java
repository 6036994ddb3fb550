/*
 * Creates a TabFolder in a Composite parent and hands every child element straight to a new
 * TabItemProducer, so each child is built as a tab whatever its tag.
 */
package com.cyvonia.dna.ui.form.runtime.producer;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class TabFolderProducer extends WidgetProducer<TabFolder> {

	public TabFolderProducer() {
		super("TabFolder");
	}

	@Override
	protected void handleOwnAttribute() {
	}

	@Override
	protected TabFolder createWidget(Widget parent, int style) {
		return new TabFolder((Composite) parent, style);
	}

	@Override
	protected void initChildren() {
		for (XMLElement child : element.getChildren()) {
			new TabItemProducer().handle(child, widget, formRuntime);
		}
	}
}
