/*
 * Wraps another GridData and exposes it unchanged through getGridData, while itself being a
 * GridData.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.wt.layouts.GridData;

public class GridDataAdapter extends GridData {

	private GridData gridData;

	public GridDataAdapter(GridData gridData) {
		this.gridData = gridData;
	}

	public GridData getGridData() {
		return gridData;
	}

}
