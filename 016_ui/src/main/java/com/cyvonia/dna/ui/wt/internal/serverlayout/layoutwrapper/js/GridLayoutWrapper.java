/*
 * Grid layout adapter that copies column count, the equal-width flag, the four side margins and
 * both spacings from a GridLayout. It delegates to GridLayoutCalculator, with GridDataCalculator
 * evaluated into the same engine.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.GridLayout;

public class GridLayoutWrapper extends AbstractServerLayout {

	static {
		// Both calculator files are evaluated once, in this order, when this class initializes.
		loadFile("GridLayoutCalculator.js");
		loadFile("GridDataCalculator.js");
	}

	public int numColumns = 1;

	public boolean makeColumnsEqualWidth = false;

	public int marginWidth = 0;

	public int marginHeight = 0;

	public int marginLeft = 0;

	public int marginTop = 0;

	public int marginRight = 0;

	public int marginBottom = 0;

	public int horizontalSpacing = 5;

	public int verticalSpacing = 5;

	public GridLayoutWrapper(GridLayout layout) {
		this.numColumns = layout.numColumns;
		this.makeColumnsEqualWidth = layout.makeColumnsEqualWidth;
		this.marginLeft = layout.marginLeft;
		this.marginTop = layout.marginTop;
		this.marginRight = layout.marginRight;
		this.marginBottom = layout.marginBottom;
		this.horizontalSpacing = layout.horizontalSpacing;
		this.verticalSpacing = layout.verticalSpacing;
	}

	@Override
	protected String getCalculatorName() {
		return "GridLayoutCalculator";
	}

	/**
	 * Each call returns a fresh GridDataWrapper with default settings, not one copied from a
	 * control's GridData.
	 */
	@Override
	public Object newData() {
		return new GridDataWrapper();
	}
}
