/*
 * Base per-class mapping that both registries install for ControlElement itself and return as the
 * final fallback. It answers with a fixed size and no client area, and it records bounds on the
 * element.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout;

import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public class ControlMapping<TControlElement extends ControlElement> {

	public Point computeSize(final TControlElement e, final int wHint, final int hHint, final boolean changed) {
		// Fixed 64 by 64 whatever the hints or the changed flag.
		return new Point(64, 64);

	}
	
	public void setBounds(final TControlElement e, final int x, final int y, final int width, final int height) {
		this.setBounds(e, new Rectangle(x, y, width, height));
	}
	
	public Rectangle getClientArea(final TControlElement e) {
		return null;
	}

	/**
	 * The public setBounds ends here. With isJWT4 the rectangle is set directly; otherwise it is
	 * stored as the "rectangle" property without an update and the element is marked with the
	 * "serverLayout" parameter.
	 */
	protected void setBounds(final TControlElement e, final Rectangle bounds) {
		if (ClientDescriptorRegistry.isJWT4) {
			e.setRectanle(bounds);
		} else {
			e.setPropertyWithoutUpdate("rectangle", bounds);
			e.setParameter("serverLayout", true);
		}
	}
}
