/*
 * Per-control table data: size, alignments, indents and exclude. Values are either defaulted
 * (sizes -1, indents 0) or copied from a TableData.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.TableData;

public class TableDataWrapper extends AbstractServerLayoutData {

	public int width = -1;

	public int height = -1;

	public int horizontalAlignment = 4;

	public int verticalAlignment = 4;

	public int horizontalIndent = 0;

	public int verticalIndent = 0;

	public boolean exclude = false;

	/**
	 * This is the constructor TableLayoutWrapper.newData uses, so data it creates starts with
	 * these defaults.
	 */
	public TableDataWrapper() {

	}

	public TableDataWrapper(TableData data) {
		this.width = data.width;
		this.height = data.height;
		this.horizontalAlignment = data.horizontalAlignment;
		this.verticalAlignment = data.verticalAlignment;
		this.horizontalIndent = data.horizontalIndent;
		this.verticalIndent = data.verticalIndent;
		this.exclude = data.exclude;
	}
}
