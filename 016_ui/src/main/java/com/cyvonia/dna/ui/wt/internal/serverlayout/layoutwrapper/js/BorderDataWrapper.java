/*
 * Per-control border data holding only a position, either left at its default or copied from a
 * BorderData.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.BorderData;

public class BorderDataWrapper extends AbstractServerLayoutData {

	public int position = 16777216;

	public BorderDataWrapper() {
	}

	public BorderDataWrapper(BorderData data) {
		this.position = data.position;
	}

}
