/*
 * Computes an OleFrame's preferred size. A hint of -1 becomes 200, any other hint is used as
 * given, and then the getBorderWidth2 value is added to each dimension.
 */
package com.cyvonia.dna.ui.thr.ole.adapter.browser2;

import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class OleFrameMapping extends ControlMapping<OleFrameElement>{


	@Override
	public Point computeSize(final OleFrameElement widgetElement, final int wHint, final int hHint, final boolean changed) {
	    final Point size = new Point(0, 0);

	    // -1 表示未指定宽度，使用默认值
	    if (wHint == -1) {
	      size.x = 200;
	    }
	    else {
	      size.x = wHint;
	    }

	    if (hHint == -1) {
	      size.y = 200;
	    }
	    else {
	      size.y = hHint;
	    }

	    // Add border
	    size.x += ComputerUtils.getBorderWidth2(widgetElement);
	    // Example: hints -1 and 50, with getBorderWidth2 returning 2, give 202 by 52.
	    size.y += ComputerUtils.getBorderWidth2(widgetElement);

	    return size;
	}

}
