/*
 * Supplies the shared XY layout panel HTML creator for XY layout panel elements and keeps both the
 * create-end and update-end records turned on, matching the widget defaults.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.XYLayoutPanelHtmlCreator;
import com.cyvonia.dna.ui.wt.internal.elements.XYLayoutPanelElement;

public class XYLayoutPanelAdapter extends CompositeAdapter<XYLayoutPanelElement> {
	@Override
	public XYLayoutPanelHtmlCreator getHtmlCreator(XYLayoutPanelElement element) {
		return XYLayoutPanelHtmlCreator.INSTANCE;
	}

	@Override
	protected boolean isOutputCreateEnd(XYLayoutPanelElement element) {
		return true;
	}

	@Override
	protected boolean isOutputUpdateEnd(XYLayoutPanelElement element) {
		return true;
	}

	
}
