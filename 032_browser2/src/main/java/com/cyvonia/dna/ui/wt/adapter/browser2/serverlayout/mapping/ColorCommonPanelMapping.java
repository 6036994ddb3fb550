/*
 * Preferred size of the common color panel: fixed 320 by 250 pixels, with each hint other than -1
 * replacing its axis.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class ColorCommonPanelMapping extends ControlMapping<ColorCommonPanelElement>{

	@Override
	public Point computeSize(ColorCommonPanelElement colorCommonPanel, int wHint, int hHint,
			boolean changed) {

		Point size = new Point(0, 0);
		if (wHint != -1) {
			size.x = wHint;
		} else {
			size.x = 320;
		}

		if (hHint != -1) {
			size.y = hHint;
		} else {
			size.y = 250;
		}
		return size;
	}

	

}
