/*
 * Row layout adapter that copies type, spacing, wrap, pack, justify, fill and the four margins
 * from a RowLayout and delegates to RowLayoutCalculator. The only constructor overwrites every
 * field, so the initializer values never remain after construction.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.RowLayout;

public class RowLayoutWrapper extends AbstractServerLayout {

	static {
		loadFile("RowLayoutCalculator.js");
	}

	public int type = 256;

	public int spacing = 3;

	public boolean wrap = true;

	public boolean pack = true;

	public boolean justify = false;

	public boolean fill = false;

	public int marginLeft = 3;

	public int marginTop = 3;

	public int marginRight = 3;

	public int marginBottom = 3;

	public RowLayoutWrapper(RowLayout layout) {
		this.wrap = layout.wrap;
		this.pack = layout.pack;
		this.justify = layout.justify;
		this.marginLeft = layout.marginLeft;
		this.marginTop = layout.marginTop;
		this.marginRight = layout.marginRight;
		this.marginBottom = layout.marginBottom;
		this.type = layout.type;
		this.fill = layout.fill;
		this.spacing = layout.spacing;
	}

	@Override
	protected String getCalculatorName() {
		return "RowLayoutCalculator";
	}

	/**
	 * Returns a fresh RowDataWrapper with default width, height and alignment.
	 */
	@Override
	public Object newData() {
		return new RowDataWrapper();
	}
}
