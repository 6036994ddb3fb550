/*
 * Connects table layout panel elements to the shared TableLayoutPanelHtmlCreator and reuses all
 * other composite adapter behaviour unchanged.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.TableLayoutPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.TableLayoutPanelElement;

public class TableLayoutPanelAdapter extends CompositeAdapter<TableLayoutPanelElement> {

	@Override
	public CompositeHtmlCreator<TableLayoutPanelElement> getHtmlCreator(TableLayoutPanelElement element) {
		return TableLayoutPanelHtmlCreator.INSTANCE;
	}

}
