/*
 * Server-side border layout. It puts each child that carries a BorderDataWrapper into the north,
 * south, east, west or center region, then measures or places those children. computeSize and
 * layout both re-read the children's data into the five region fields first, so the fields show
 * only the most recent call. Children without a BorderDataWrapper are ignored. When several
 * children name the same region, the last one in child order wins.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;

public class BorderLayoutWrapper extends AbstractServerLayout {

	/**
	 * Gaps and margins are copied as ints, so later changes to the BorderLayout are not seen by
	 * this wrapper.
	 */
	public BorderLayoutWrapper(final BorderLayout layout) {
		super();

		this.hgap = layout.hgap;
		this.vgap = layout.vgap;
		this.marginHeight = layout.marginHeight;
		this.marginWidth = layout.marginWidth;
	}
	
	public int hgap,vgap,marginHeight,marginWidth;
	
	/**
	 * Region children set by readLayoutData; null means the region is empty and it counts as 0 by
	 * 0 in sizing.
	 */
	public ControlElement centerChild;
	public ControlElement eastChild;
	public ControlElement northChild;
	public ControlElement southChild;
	public ControlElement westChild;

	@Override
	public Point computeSize(final CompositeElement composite, final int wHint, final int hHint, final boolean flushCache) {
		readLayoutData(composite);

		final Point size = new Point(0, 0);
		Point np = null, sp = null, wp = null, cp = null, ep = null;

		if (northChild != null) {
			// North and south get only the width hint, west and east get only the height hint, and
			// center gets both; -1 is passed as "no hint".
			np = getPreferredSize(northChild, wHint, -1, flushCache);
		} else {
			np = new Point(0, 0);
		}
		if (southChild != null) {
			sp = getPreferredSize(southChild, wHint, -1, flushCache);
		} else {
			sp = new Point(0, 0);
		}
		if (westChild != null) {
			wp = getPreferredSize(westChild, -1, hHint, flushCache);
		} else {
			wp = new Point(0, 0);
		}
		if (eastChild != null) {
			ep = getPreferredSize(eastChild, -1, hHint, flushCache);
		} else {
			ep = new Point(0, 0);
		}
		if (centerChild != null) {
			cp = getPreferredSize(centerChild, wHint, hHint, flushCache);
		} else {
			cp = new Point(0, 0);
		}

		// For example, north 100x20, west 30x50, center 60x40, east 30x50 and no south: width is
		// max(100, 0, 30+60+30) = 120, and height is max(50, 50, 40) + 20 + 0 = 70, before margins
		// and gaps are added.
		size.x = Math.max(Math.max(np.x, sp.x), wp.x + cp.x + ep.x);
		size.y = Math.max(Math.max(wp.y, ep.y), cp.y) + np.y + sp.y;

		size.x += 2 * marginWidth;
		size.y += 2 * marginHeight;
		size.y += 2 * vgap;
		return size;
	}

	@Override
	public boolean flushCache(final ControlElement control) {
		return false;
	}

	@Override
	public void layout(final CompositeElement composite, final boolean flushCache) {
		readLayoutData(composite);
		// The four edges start as the client area inset by the margins and move inward as each
		// edge child is placed. North and south take the full inner width first, west and east
		// then share the remaining middle height, and center gets what is left.
		final Rectangle clientArea = composite.getClientArea();
		int top = clientArea.y + marginHeight;
		int bottom = clientArea.y + clientArea.height - marginHeight;
		int left = clientArea.x + marginWidth;
		int right = clientArea.x + clientArea.width - marginWidth;

		if (northChild != null) {
			final Point preferredSize = getPreferredSize(northChild, -1,
					-1,flushCache);
			// North keeps its preferred height. Its top edge is then pushed down by that height
			// plus vgap.
			northChild.setBounds(left, top, right - left, preferredSize.y);
			top += preferredSize.y + vgap;
		}
		if (southChild != null) {
			final Point preferredSize = getPreferredSize(southChild, -1,
					-1,flushCache);
			southChild.setBounds(left, bottom - preferredSize.y, right - left, preferredSize.y);
			bottom -= preferredSize.y + vgap;
		}
		if (westChild != null) {
			// West and east are measured against the middle band height, bottom - top, so their
			// preferred width fits that band.
			final Point preferredSize = getPreferredSize(westChild, -1, bottom - top,flushCache);
			westChild.setBounds(left, top, preferredSize.x, bottom - top);
			left += preferredSize.x + hgap;
		}
		if (eastChild != null) {
			final Point preferredSize = getPreferredSize(eastChild, -1, bottom - top,flushCache);
			eastChild.setBounds(right - preferredSize.x, top, preferredSize.x, bottom - top);
			right -= preferredSize.x + hgap;
		}
		if (centerChild != null) {
			// For example, client area 0,0,200x100, no margins, gaps of 5, north height 20, west
			// width 30: north gets 0,0,200x20 and top becomes 25; west gets 0,25,30x75 and left
			// becomes 35; center gets 35,25,165x75.
			centerChild.setBounds(left, top, right - left, bottom - top);
		}
	}

	private void readLayoutData(final CompositeElement composite) {
		// All regions are cleared first, so a child that was removed or moved since the last call
		// does not stay in its old region.
		centerChild = westChild = eastChild = southChild = northChild = null;
		final ControlElement[] children = this.getLayoutControls(composite);
		for (int i = 0; i < children.length; i++) {
			final IServerLayoutData serverLayoutData = children[i].getLayoutData();
			// A child whose data is null or not a BorderDataWrapper is skipped and takes no
			// region.
			if (serverLayoutData instanceof BorderDataWrapper) {
				if (serverLayoutData != null) {
					final BorderDataWrapper layoutData = (BorderDataWrapper) serverLayoutData;
					if (BorderData.NORTH == layoutData.position) {
						northChild = children[i];
					} else if (BorderData.SOUTH == layoutData.position) {
						southChild = children[i];
					} else if (BorderData.EAST == layoutData.position) {
						eastChild = children[i];
					} else if (BorderData.WEST == layoutData.position) {
						westChild = children[i];
					} else {
						centerChild = children[i];
					}
				} else {
					centerChild = children[i];
				}
			}
		}
	}

	/**
	 * Subclasses can override this to change how a child is measured; here it asks the control
	 * itself for its size.
	 */
	protected Point getPreferredSize(final ControlElement control, final int wHint, final int hHint, final boolean changed) {
		 return control.computeSize(wHint,hHint, changed);
	}	
}
