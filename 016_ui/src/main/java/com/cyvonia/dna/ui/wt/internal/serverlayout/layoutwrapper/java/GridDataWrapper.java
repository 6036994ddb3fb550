/*
 * Mirrors the fields of a GridData and adds a three-level size cache for GridLayoutWrapper.
 * cacheWidth/cacheHeight hold the size settled for the current layout pass. The default fields
 * hold the size computed at the control's own widthHint/heightHint, and the current fields hold
 * the size for the last other hint pair. Once the pass cache is set, computeSize returns it
 * whatever hints are passed, so the caller must reset cacheWidth/cacheHeight or call flushCache
 * before asking for another hint. A value of -1 marks an unfilled size.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.layouts.GridData;

/**
 * GridLayout中控件的布局数据与尺寸缓存（字段同js.GridDataWrapper）
 */
public final class GridDataWrapper extends AbstractServerLayoutData {

	public int horizontalAlignment = GridData.BEGINNING;

	public int verticalAlignment = GridData.CENTER;

	public int horizontalIndent = 0;

	public int verticalIndent = 0;

	public int horizontalSpan = 1;

	public int verticalSpan = 1;

	public int widthHint = -1;

	public int heightHint = -1;

	public boolean grabExcessHorizontalSpace = false;

	public boolean grabExcessVerticalSpace = false;

	public int minimumWidth = 0;

	public int minimumHeight = 0;

	public boolean exclude = false;

	public int cacheWidth = -1;

	public int cacheHeight = -1;

	public int defaultWhint = 0;

	public int defaultHhint = 0;

	public int defaultWidth = -1;

	public int defaultHeight = -1;

	public int currentWhint = 0;

	public int currentHhint = 0;

	public int currentWidth = -1;

	public int currentHeight = -1;

	public GridDataWrapper() {
	}

	/**
	 * Copies every GridData setting; the cache fields keep their initial -1 and 0 values.
	 */
	public GridDataWrapper(final GridData data) {
		this.verticalAlignment = data.verticalAlignment;
		this.horizontalAlignment = data.horizontalAlignment;
		this.widthHint = data.widthHint;
		this.heightHint = data.heightHint;
		this.horizontalIndent = data.horizontalIndent;
		this.verticalIndent = data.verticalIndent;
		this.horizontalSpan = data.horizontalSpan;
		this.verticalSpan = data.verticalSpan;
		this.grabExcessHorizontalSpace = data.grabExcessHorizontalSpace;
		this.grabExcessVerticalSpace = data.grabExcessVerticalSpace;
		this.minimumWidth = data.minimumWidth;
		this.minimumHeight = data.minimumHeight;
		this.exclude = data.exclude;
	}

	/**
	 * 计算控件尺寸并放入cacheWidth/cacheHeight
	 */
	@Override
	public Point computeSize(final ControlElement control, final int wHint, final int hHint, final boolean flushCache) {
		// This early return ignores the requested hints, which is why the layout clears cacheWidth
		// and cacheHeight before recomputing at a new width.
		if (cacheWidth != -1 && cacheHeight != -1) {
			return new Point(cacheWidth, cacheHeight);
		}
		// A request at the control's own hints uses the default slot; a later flush or a changed
		// hint pair refills it.
		if (wHint == this.widthHint && hHint == this.heightHint) {
			if (defaultWidth == -1 || defaultHeight == -1 || wHint != defaultWhint || hHint != defaultHhint) {
				final Point size = control.computeSize(wHint, hHint, flushCache);
				defaultWhint = wHint;
				defaultHhint = hHint;
				defaultWidth = size.x;
				defaultHeight = size.y;
			}
			cacheWidth = defaultWidth;
			cacheHeight = defaultHeight;
			return new Point(cacheWidth, cacheHeight);
		}
		// Any other hint pair uses the current slot. For example, with widthHint -1 a call with
		// (120,-1) computes and stores the size here, and a later (120,-1) call reuses it once the
		// pass cache has been cleared.
		if (currentWidth == -1 || currentHeight == -1 || wHint != currentWhint || hHint != currentHhint) {
			final Point size = control.computeSize(wHint, hHint, flushCache);
			currentWhint = wHint;
			currentHhint = hHint;
			currentWidth = size.x;
			currentHeight = size.y;
		}
		cacheWidth = currentWidth;
		cacheHeight = currentHeight;
		return new Point(cacheWidth, cacheHeight);
	}

	@Override
	public void flushCache() {
		// Clears all three levels so the next computeSize asks the control again.
		cacheWidth = cacheHeight = -1;
		defaultWidth = defaultHeight = -1;
		currentWidth = currentHeight = -1;
	}
}
