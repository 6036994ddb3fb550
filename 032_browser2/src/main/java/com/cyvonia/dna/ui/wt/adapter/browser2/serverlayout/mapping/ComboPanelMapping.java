/*
 * Sizes a combo panel. The field's default size comes from the COMBO_WIDTH and COMBO_HEIGHT
 * property defaults. setBounds lays out the drop-down content composite (child 0) again only when
 * the width or height actually changes, using computePanelSize for its size.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.ComboPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;

public class ComboPanelMapping extends TextMapping<ComboPanelElement> {

	@Override
	public Point computeSize(ComboPanelElement comboPanelElement, int wHint,
			int hHint, boolean flushCache) {
		return new Point(
				wHint == -1 ? (Integer) PropertyDefaultValue.getValue("COMBO_WIDTH")
						: wHint,
				hHint == -1 ? (Integer) PropertyDefaultValue.getValue(
						"COMBO_HEIGHT") : hHint);
	}

	@Override
	public void setBounds(ComboPanelElement comboPanelElement, int x, int y,
			int width, int height) {
		// On the first call the rectangle is null, so changed stays false and the content is not
		// laid out.
		boolean changed = false;
		if (comboPanelElement.getRectangle() != null) {
			if ((comboPanelElement.getRectangle().width != width)
					|| (comboPanelElement.getRectangle().height != height)) {
				changed = true;
			}
		}
		super.setBounds(comboPanelElement, x, y, width, height);
		if (changed) {
			Point p = ComboPanelMapping
					.computePanelSize(comboPanelElement);
			((CompositeElement) comboPanelElement.getChild(0))
					.setBounds(0, 0, p.x - 2, p.y - 2);
		}
	}

	/**
	 * Width comes from the explicit panel size, else from the measured composite but at least the
	 * combo's width. Height comes from the panel size, else from measurement when "pack" is set,
	 * else 120. Example: no panel size, composite 150 by 80, combo width 200, no pack gives 200 by
	 * 120.
	 */
	public static Point computePanelSize(ComboPanelElement comboPanelElement) {
		Rectangle r = comboPanelElement.getPanelSize();
		int w = 0;
		int h = 0;
		if (r != null) {
			w = r.width;
			h = r.height;
		}
		Point p = null;
		CompositeElement composite = (CompositeElement) comboPanelElement.getChild(0);
		if (w <= 0) {
			p = composite.computeSize(-1, -1, true);
			r = comboPanelElement.getRectangle();
			if (r != null && r.width > p.x) {
				w = r.width;
			} else {
				w = p.x;
			}
		}
		if (h <= 0) {
			Object pack = comboPanelElement.getProperty("pack");
			if(pack != null){
				// Reuses the measurement from the width step when there was one.
				if (p == null) {
					p = composite.computeSize(-1, -1,
							true);
				}
				h = p.y;
			}else{
				h = 120;
			}
		}
		
		return new Point(w, h);
	}
}
