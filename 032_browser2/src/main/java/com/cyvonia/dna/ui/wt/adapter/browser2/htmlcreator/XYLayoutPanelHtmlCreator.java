/*
 * Composite creator for XY layout panels that adds nothing to its superclass and exposes a shared
 * instance.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.internal.elements.XYLayoutPanelElement;

public class XYLayoutPanelHtmlCreator extends
		CompositeHtmlCreator<XYLayoutPanelElement> {
	
	public static XYLayoutPanelHtmlCreator INSTANCE = new XYLayoutPanelHtmlCreator();
}
