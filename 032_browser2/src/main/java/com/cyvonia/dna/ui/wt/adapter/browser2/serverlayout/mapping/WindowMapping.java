/*
 * Computes a window's preferred size from its layout wrapper, or from minimumSize when it has
 * children but no wrapper, or 0x0 otherwise, after which any given hints replace the computed
 * dimensions.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.WindowElement;

public  class WindowMapping extends CompositeMapping<WindowElement> {

	@Override
	public Point computeSize(WindowElement element, int wHint, int hHint,
			boolean flushCache) {
		Point size = null;
		if (element.getLayoutWrapper() != null) {
			if (wHint == -1 || hHint == -1)
				size = element.getLayoutWrapper().computeSize(element, wHint,
						hHint, flushCache);
			else
				size = new Point(wHint, hHint);
		} else {
			if(element.getChildren()!=null)
				size = minimumSize(element, wHint, hHint, flushCache);
			else
			  size=new Point(0,0);
		}
		// Hints are applied after either branch, replacing whatever the wrapper or minimumSize
		// returned for that dimension.
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1)
			size.y = hHint;
		return size;
	}

}
