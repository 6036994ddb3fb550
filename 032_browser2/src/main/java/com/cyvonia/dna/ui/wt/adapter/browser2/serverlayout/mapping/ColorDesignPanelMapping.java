/*
 * Preferred size of the color design panel: fixed 357 by 168 pixels, with each hint other than -1
 * replacing its axis; flushCache is ignored.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class ColorDesignPanelMapping extends ControlMapping<ColorDesignPanelElement> {

	

	@Override
	public Point computeSize(ColorDesignPanelElement colorDesignPanelElement, int wHint, int hHint,
			boolean flushCache) {

		Point size = new Point(0, 0);
		if (wHint != -1) {
			size.x = wHint;
		} else {
			size.x = 357;
		}

		if (hHint != -1) {
			size.y = hHint;
		} else {
			size.y = 168;
		}
		return size;
		
	}


}
