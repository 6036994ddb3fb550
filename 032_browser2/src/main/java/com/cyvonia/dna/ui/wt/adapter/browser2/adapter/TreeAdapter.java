/*
 * Applies selection updates from the client to a tree, passes every other property name to the
 * parent adapter, uses the shared TreeHtmlCreator, and answers true to needEndScript.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.TreeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.util.StringUtils;

public class TreeAdapter extends ListraceAdapter<TreeElement> {
	@Override
	public void processClientUpdate(TreeElement element, String name, Object value) {
		if (name.equals("selection_model")) { //$NON-NLS-1$
			TreeElement treeElement = element;
			// An empty string clears the selection, "-1" selects every item, and any other value
			// is a comma-separated list of item eids that are resolved through the tree's UI
			// container.
			if (value.equals("")) {//$NON-NLS-1$
				treeElement.deselectAll();
			} else if (value.equals("-1")) { //$NON-NLS-1$
				treeElement.selectAll();
			} else {
				String[] selection = StringUtils.split((String) value, ",");//$NON-NLS-1$
				UIElement[] items = new UIElement[selection.length];
				for (int i = 0; i < selection.length; i++) {
					items[i] = treeElement.getUIContainer().getUIElementByEid(selection[i]);
				}
				// Deselecting first makes the result exactly the items the client sent.
				treeElement.deselectAll();
				treeElement.select(items);
			}
		} else {
			super.processClientUpdate(element, name, value);
		}
	}

	@Override
	public WidgetHtmlCreator<TreeElement> getHtmlCreator(TreeElement element) {
		return TreeHtmlCreator.INSTANCE;
	}

	protected boolean needEndScript() {
		return true;
	}

}
