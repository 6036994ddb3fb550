/*
 * Sizes a scrolling panel that wraps a single composite child. computeSize reports the child's
 * preferred size, falling back to 64 on a zero axis, and adds the border. setBounds lets the child
 * grow beyond the panel on scrolled axes, records the "overflowX" and "overflowY" parameters on
 * the element, and removes a fixed 17-pixel scrollbar from the axis that does not scroll.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ScrolledPanelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class ScrolledPanelMapping extends ControlMapping<ScrolledPanelElement> {

	@Override
	public Point computeSize(ScrolledPanelElement element, int wHint, int hHint,
			boolean changed) {
		final Point size = new Point(0, 0);
		if (wHint == -1 || hHint == -1) {
			CompositeElement compositeElement = (CompositeElement) element
					.getChild(0);
			final Point s = compositeElement.computeSize(-1, -1, changed);
			if (wHint == -1)
				size.x = s.x;
			if (hHint == -1)
				size.y = s.y;
		}
		// The 64 fallback is applied before the hints, so an explicit hint still wins.
		if (size.x == 0)
			size.x = 64;
		if (size.y == 0)
			size.y = 64;
		if (wHint != -1)
			size.x = wHint;
		if (hHint != -1)
			size.y = hHint;

		final int w = ComputerUtils.getBorderWidth(element);
		size.x += (w * 2);
		size.y += (w * 2);
		return size;
	}

	final private int NORMAL_SCROLLBAR_SIZE = 17;

	/**
	 * 返回ScrolledPanel中的滚动条宽度。由于现在无法确定特定浏览器、特定操作系统中的滚动条宽度。所以采用一个固定宽度值来替代。
	 */
	private int getScrolledBarSize(ScrolledPanelElement element) {
		return NORMAL_SCROLLBAR_SIZE;
	}

	@Override
	public void setBounds(ScrolledPanelElement element, int x, int y,
			int width, int height) {
		super.setBounds(element, x, y, width, height);
		CompositeElement child = (CompositeElement) element.getChild(0);
		int bw = ComputerUtils.getBorderWidth2(element);
		int w = width - bw;
		int h = height - bw;
		// Style bits 0x100 and 0x200 set hs and vs; the child is measured freely on those axes and
		// constrained to the available space on the others.
		boolean hs = (element.getStyle() & 0x100) != 0;
		boolean vs = (element.getStyle() & 0x200) != 0;

		if (hs || vs) {
			Point p = child.computeSize(hs? -1:w, vs? -1: h, false);
			int sb = getScrolledBarSize(element);
			if (hs && vs) {
				Point s = _computeHVScroll(p, new Point(w,h), sb, element);
				w = s.x;
				h = s.y;
			} else if (hs) {
				// Horizontal only: a wider child keeps its own width and loses the scrollbar from
				// the height, e.g. w 300, h 200, child 500 wide gives 500x183.
				if (p.x > w){
					this.setOverFlowXAuto(element, true);
					w = p.x;
					h = h-sb;
				} else {
					this.setOverFlowXAuto(element, false);
				}
			} else if (vs) {
				// Vertical only: a taller child keeps its own height and the width loses the
				// scrollbar.
				if (p.y > h){
					h = p.y;
					w = w - sb;
					this.setOverFlowYAuto(element, true);
				} else {
					this.setOverFlowYAuto(element, false);
				}
			}
		}

		child.setBounds(0, 0, w, h);
	}

	/**
	 * When only one axis overflows, the spare room t on the other axis is compared with sb; below
	 * sb that axis also scrolls and shrinks by t, otherwise it shrinks by sb. With w 300, h 200,
	 * child 500x150: t 50, so overflowY false and h 183. If neither axis overflows, the overflow
	 * parameters are left as they were.
	 */
	private Point _computeHVScroll(Point p, Point s, int sb, ScrolledPanelElement element) {
		int w = s.x;
		int h = s.y;
		if (p.x > w && p.y > h) {
			this.setOverFlowXAuto(element, true);
			this.setOverFlowYAuto(element, true);
			w = p.x;
			h = p.y;
		} else if (p.x > w) {
			w = p.x;
			this.setOverFlowXAuto(element,true);
			int t = h - p.y;
			if (t < sb){
				this.setOverFlowYAuto(element,true);
			}else {
				this.setOverFlowYAuto(element,false);
				t = sb;
			}
			h = h - t;

		} else if (p.y > h) {
			h = p.y;
			this.setOverFlowYAuto(element, true);
			int t = w - p.x;
			if (t < sb){
				this.setOverFlowXAuto(element, true);
			}else {
				this.setOverFlowXAuto(element,false);
				t = sb;
			}
			w = w - t;

		}
		// Writes the result into the passed Point and returns that same object.
		s.x=w;
		s.y=h;
		return s;
	}

	private void setOverFlowXAuto(ScrolledPanelElement element,boolean bool)  {
		element.setParameter("overflowX", bool);
	}

	private void setOverFlowYAuto(ScrolledPanelElement element,boolean bool)  {
		element.setParameter("overflowY", bool);
	}
}
