/*
 * Sizes and positions an accordion. The preferred size comes from the selected item's content
 * composite, plus 22 pixels per item and the getBorderWidth2 amount. In setBounds the selected
 * item's content gets all space left after the headers and every other item's content gets zero
 * height.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionElement;
import com.cyvonia.dna.ui.wt.internal.elements.AccordionItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

import java.util.Iterator;
import java.util.List;

public class AccordionMapping extends ControlMapping<AccordionElement> {

	@Override
	public Point computeSize(AccordionElement accordionElement, int wHint, int hHint, boolean changed) {

		Point size = new Point(0, 0);
		// The selected content is measured only when at least one hint is missing.
		if (wHint == -1 || hHint == -1) {
			AccordionItemElement item = accordionElement.getSelection();
			if (item != null) {
				CompositeElement composite = (CompositeElement) item.getChild(0);
				Point p = composite.computeSize(-1, -1, changed);
				if (wHint == -1) {
					size.x = p.x;
				}
				if (hHint == -1) {
					size.y = p.y;
				}
			}
		}
		// Falls back to 64 when nothing is selected or the measured size is zero.
		if (size.x == 0) {
			size.x = 64;
		}
		if (size.y == 0) {
			size.y = 64;
		}
		if (wHint != -1) {
			size.x = wHint;
		}
		if (hHint != -1) {
			size.y = hHint;
		}
		// Example: 3 items, hints 200 by 100 and a border amount of 2 give 202 by 100 + 66 + 2 =
		// 168.
		size.y += accordionElement.getChildrenCount() * 22;
		int w = ComputerUtils.getBorderWidth2(accordionElement);
		size.x += w;
		size.y += w;
		return size;

	}

	

	@Override
	public void setBounds(AccordionElement accordionElement, int x, int y, int width, int height) {
		super.setBounds(accordionElement, x, y, width, height);
		AccordionItemElement selItem = accordionElement.getSelection();
		// Content width excludes the border amount; the height below subtracts only the 22-pixel
		// headers.
		int w = width - ComputerUtils.getBorderWidth2(accordionElement);
		List<UIElement> ch = accordionElement.getChildren();
		if (ch != null && ch.size() != 0) {
			Iterator<UIElement> items = ch.iterator();
			while (items.hasNext()) {
				AccordionItemElement item = (AccordionItemElement) items.next();
				CompositeElement composite = (CompositeElement) item.getChild(0);
				// Child 0 of each item is its content composite; unselected ones collapse to
				// height 0.
				if (item == selItem) {
					composite.setBounds(0, 0, w, height - accordionElement.getChildrenCount() * 22);
				} else {
					composite.setBounds(0, 0, w, 0);
				}
			}
		}

	}

}
