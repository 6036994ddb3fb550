/*
 * Fill layout adapter that copies type, margins and spacing from a FillLayout and delegates to
 * FillLayoutCalculator.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.FillLayout;

public class FillLayoutWrapper extends AbstractServerLayout {

	static {
		// Both files are evaluated into the shared engine once, when this class is first
		// initialized.
		loadFile("FillLayoutCalculator.js");
		loadFile("FillDataCalculator.js");
	}

	public int type = 256;

	public int marginWidth = 0;

	public int marginHeight = 0;

	public int spacing = 0;

	public FillLayoutWrapper(FillLayout layout) {
		this.type = layout.type;
		this.marginWidth = layout.marginWidth;
		this.marginHeight = layout.marginHeight;
		this.spacing = layout.spacing;
	}

	/**
	 * The covariant return type gives callers a FillDataWrapper without a cast.
	 */
	@Override
	public FillDataWrapper newData() {
		return new FillDataWrapper();
	}

	@Override
	protected String getCalculatorName() {
		return "FillLayoutCalculator";
	}
}
