/*
 * Computes a table's preferred size for server-side layout: each dimension is the given hint, or
 * 200 when the hint is -1, plus the border width from ComputerUtils.
 */
package com.cyvonia.dna.ui.lightweight.adapter.browser2;

import com.cyvonia.dna.ui.lightweight.elements.LWTableElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class LWTableMapping extends ControlMapping<LWTableElement> {

	@Override
	public Point computeSize(final LWTableElement element, final int wHint, final int hHint, final boolean flushCache) {
		final Point size = new Point(0, 0);
		// -1: no size hint given
		if (wHint == -1) {
			size.x = 200;
		} else {
			size.x = wHint;
		}
		if (hHint == -1) {
			size.y = 200;
		} else {
			size.y = hHint;
		}
		// The border is added on top of the hint or default, so a missing width hint with a border
		// value of 2 gives 202.
		size.x += ComputerUtils.getBorderWidth2(element);
		size.y += ComputerUtils.getBorderWidth2(element);

		return size;
	}
}
