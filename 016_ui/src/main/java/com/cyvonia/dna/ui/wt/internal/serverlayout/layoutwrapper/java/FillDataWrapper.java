/*
 * Caches a control's computed size for FillLayout in two slots, one for the unconstrained size
 * (both hints -1) and one for the most recent constrained hint pair. computeSize refills a slot
 * only when it is empty or the hints differ, and flushCache empties both. A width or height of -1
 * marks a slot as empty.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

/**
 * FillLayout中控件的尺寸缓存（字段同js.FillDataWrapper）
 */
public class FillDataWrapper extends AbstractServerLayoutData {

	public int defaultWidth = -1;

	public int defaultHeight = -1;

	public int currentWhint;

	public int currentHhint;

	public int currentWidth = -1;

	public int currentHeight = -1;

	@Override
	public Point computeSize(final ControlElement control, final int wHint, final int hHint, final boolean flushCache) {
		if (flushCache) {
			this.flushCache();
		}
		if (wHint == -1 && hHint == -1) {
			if (defaultWidth == -1 || defaultHeight == -1) {
				final Point size = control.computeSize(wHint, hHint, flushCache);
				defaultWidth = size.x;
				defaultHeight = size.y;
			}
			return new Point(defaultWidth, defaultHeight);
		}
		// For example, hints (100,-1) twice in a row reuse the cached size, and a later (80,-1)
		// recomputes it. flushCache leaves the stored hints alone, but the -1 width still forces a
		// recompute.
		if (currentWidth == -1 || currentHeight == -1 || wHint != currentWhint || hHint != currentHhint) {
			final Point size = control.computeSize(wHint, hHint, flushCache);
			currentWhint = wHint;
			currentHhint = hHint;
			currentWidth = size.x;
			currentHeight = size.y;
		}
		return new Point(currentWidth, currentHeight);
	}

	@Override
	public void flushCache() {
		defaultWidth = defaultHeight = -1;
		currentWidth = currentHeight = -1;
	}
}
