/*
 * Border layout adapter that copies gaps and margins from a BorderLayout and delegates to
 * BorderLayoutCalculator, loaded once when this class initializes.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;

public class BorderLayoutWrapper extends AbstractServerLayout {

	static {
		loadFile("BorderLayoutCalculator.js");
	}

	public int hgap;

	public int vgap;

	public int marginHeight;

	public int marginWidth;

	/**
	 * The five region fields start as null and are not assigned anywhere in this class.
	 */
	public ControlElement centerChild;

	public ControlElement eastChild;

	public ControlElement northChild;

	public ControlElement southChild;

	public ControlElement westChild;

	public BorderLayoutWrapper(BorderLayout layout) {
		hgap = layout.hgap;
		vgap = layout.vgap;
		marginHeight = layout.marginHeight;
		marginWidth = layout.marginWidth;
	}

	@Override
	protected String getCalculatorName() {
		return "BorderLayoutCalculator";
	}

	/**
	 * Each call returns a fresh BorderDataWrapper with the default position, not one copied from a
	 * BorderData.
	 */
	@Override
	public Object newData() {
		return new BorderDataWrapper();
	}

}
