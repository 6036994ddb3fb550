/*
 * Joins the seven layout calculator scripts, in listed order, from the common bundle's /js/layout/
 * folder into one text.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public class LayoutJSDescriptor extends CommonDescriptor {

	@Override
	protected String[] getFilenames() {
		return new String[] {
				"BorderLayoutCalculator.js",
				"FillDataCalculator.js",
				"FillLayoutCalculator.js",
				"GridDataCalculator.js",
				"GridLayoutCalculator.js",
				"RowLayoutCalculator.js",
				"TableLayoutCalculator.js"
		};
	}

	@Override
	public String getBasePath() {
		return super.getBasePath() + "layout/";
	}
}
