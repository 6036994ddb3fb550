/*
 * Per-control row data. Width and height default to -1, and the copy constructor takes width,
 * height and alignment from a RowData.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.RowData;

public class RowDataWrapper extends AbstractServerLayoutData {

	public int width = -1;

	public int height = -1;

	public int alignment = 1;

	public boolean exclude;

	public RowDataWrapper() {
	}

	public RowDataWrapper(RowData data) {
		this.width = data.width;
		this.height = data.height;
		this.alignment = data.alignment;
	}
}
