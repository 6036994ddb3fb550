/*
 * Server-side fill layout. Children go in one row for type 256 and in one column otherwise, all in
 * equal cells with margins and spacing. computeSize measures every child through a
 * FillDataWrapper, attaching a new one to any child that lacks it, and builds the total from the
 * largest child. layout splits the client area evenly and ignores the children's own sizes.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;

public class FillLayoutWrapper extends AbstractServerLayout {

	public FillLayoutWrapper(final FillLayout layout) {
		super();
		
		this.type = layout.type;
		this.marginWidth = layout.marginWidth;
		this.marginHeight = layout.marginHeight;
		this.spacing = layout.spacing;
	}

	// 256: horizontal, 512: vertical
	public int type = 256;
	public int marginWidth = 0;
	public int marginHeight = 0;
	public int spacing = 0;

	@Override
	public Point computeSize(final CompositeElement composite, final int wHint, final int hHint, final boolean flushCache) {
		// -1 means no hint. When both hints are given they are returned as they are, and no child
		// is measured.
		if (wHint != -1 && hHint != -1) {
			return new Point(wHint, hHint);
		}
		final ControlElement[] children = this.getLayoutControls(composite);
		final int count = children.length;
		if (count == 0) {
			// With no children the size is each given hint or 0; no margins are added.
			return new Point(wHint != -1 ? wHint : 0, hHint != -1 ? hHint : 0);
		}
		int child_wHint = wHint;
		int child_hHint = hHint;
		if (type == 256 && wHint != -1) {
			// The width hint is split between the children. For example, wHint 100, 3 children,
			// spacing 5 and margin 2 give (100 - 10 - 4) / 3 = 28 each; the value is clamped to 0
			// when margins and spacing exceed the hint.
			child_wHint = Math.max(0, (wHint - (count - 1) * spacing - marginWidth * 2) / count);
		}
		if (type == 512 && hHint != -1) {
			child_hHint = Math.max(0, (hHint - (count - 1) * spacing - marginHeight * 2) / count);
		}
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < count; i++) {
			final ControlElement child = children[i];
			final Point size = computeChildSize(child, child_wHint, child_hHint, flushCache);
			maxWidth = Math.max(maxWidth, size.x);
			maxHeight = Math.max(maxHeight, size.y);
		}

		int width = 0;
		int height = 0;
		if (type == 256) {
			// For example, 3 children at most 28 wide, spacing 5 and margin 2: 3*28 + 2*5 + 4 =
			// 98.
			width = count * maxWidth + (count - 1) * spacing + marginWidth * 2;
			height = maxHeight + marginHeight * 2;
		} else {
			width = maxWidth + marginWidth * 2;
			height = count * maxHeight + (count - 1) * spacing + marginHeight * 2;
		}
		// A given hint replaces the computed value for that dimension.
		if (wHint != -1) {
			width = wHint;
		}
		if (hHint != -1) {
			height = hHint;
		}
		return new Point(width, height);
	}

	@Override
	protected boolean flushCache(final ControlElement control) {
		// Drops the child's cached data, if it has any, and always reports true.
		IServerLayoutData data = control.getLayoutData();
		if (data != null) {
			data.flushCache();
		}
		return true;
	}
	
	@Override
	public void layout(final CompositeElement composite, final boolean flushCache) {
		final ControlElement[] children = this.getLayoutControls(composite);
		final int count = children.length;
		if (count == 0) {
			return;
		}
		final Rectangle rect = composite.getClientArea();
		int width = rect.width - marginWidth * 2;
		int height = rect.height - marginHeight * 2;
		if (type == 256) {
			width -= (count - 1) * spacing;
			int x = rect.x + marginWidth;
			// Pixels left over from the integer division go half to the first child and the rest
			// to the last. For example, width 103 with 4 children: cell 25, extra 3, so the first
			// child gets 26, the two middle ones 25 each and the last 27, total 103.
			final int extra = width % count;
			int y = rect.y + marginHeight;
			int cellWidth = width / count;
			for (int i = 0; i < count; i++) {
				final ControlElement child = children[i];
				int childWidth = cellWidth;
				if (i == 0) {
					childWidth += extra / 2;
				} else {
					if (i == count - 1) {
						childWidth += (extra + 1) / 2;
					}
				}
				child.setBounds(x, y, childWidth, height);
				x += childWidth + spacing;
			}
		} else {
			// The vertical branch splits any leftover height between the first and last child in
			// the same way as the horizontal one.
			height -= (count - 1) * spacing;
			int x = rect.x + marginWidth;
			final int cellHeight = height / count;
			int y = rect.y + marginHeight;
			final int extra = height % count;
			for (int i = 0; i < count; i++) {
				final ControlElement child = children[i];
				int childHeight = cellHeight;
				if (i == 0) {
					childHeight += extra / 2;
				} else {
					if (i == count - 1) {
						childHeight += (extra + 1) / 2;
					}
				}
				child.setBounds(x, y, width, childHeight);
				y += childHeight + spacing;
			}
		}
	}

	private Point computeChildSize(final ControlElement control,final int wHint, final int hHint, final boolean flushCache) {
		IServerLayoutData layoutDate = control.getLayoutData();
		// Any other data on the control, such as a border wrapper, is replaced. After a measure
		// pass every child therefore carries a FillDataWrapper.
		if (layoutDate == null || !(layoutDate instanceof FillDataWrapper)) {
			layoutDate = new FillDataWrapper();
			control.setLayoutData((FillDataWrapper)layoutDate);
		}
		return layoutDate.computeSize(control, wHint, hHint, flushCache);
	}

}
