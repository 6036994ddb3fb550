/*
 * Computes a tree's preferred size: 100 in each dimension that has no hint, otherwise the hint,
 * plus the border on both sides, plus 5 extra pixels of width when the current display container
 * is animated.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.TreeElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.widgets.Display;

public class TreeMapping extends ControlMapping<TreeElement> {
	@Override
	public Point computeSize(TreeElement element, int wHint, int hHint,
			boolean flushCache) {
		Point size = new Point(0, 0);
		if (wHint == -1 || hHint == -1) {
			int w = 100;
			int h = 100;
			if (wHint == -1)
				size.x = w;
			if (hHint == -1)
				size.y = h;
		}
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1)
			size.y = hHint;
		int bs =ComputerUtils.getBorderWidth(element);
        // The border is counted on both sides, so a border of 1 with no hints gives 102x102.
        size.x = size.x+(bs*2);
        size.y= size.y+(bs*2);
        if(Display.getCurrent().getDisplayContainer().isAnimated()){
        	size.x = size.x +5;
        }
		return size;
	}
}
