/*
 * Per-control grid data. The copy constructor takes alignment, hints, indents, spans, grab flags,
 * minimum sizes and exclude from a GridData. The cache, default and current width and height
 * fields are never copied; sizes start at -1 and hints at 0. A wrapper built from GridData
 * therefore starts with the same cache values as one from the no-argument constructor.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.GridData;

public final class GridDataWrapper extends AbstractServerLayoutData {

	public int horizontalAlignment = 1;

	public int verticalAlignment = 16777216;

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
	 * Only the layout settings are copied; every cache field keeps its initializer value.
	 */
	public GridDataWrapper(GridData data) {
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
}
