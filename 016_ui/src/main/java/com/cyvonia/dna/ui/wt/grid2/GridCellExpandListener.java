/*
 * Callback that receives a GridCellEvent when a cell is expanded.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridCellExpandListener extends WTEventListener {
	public void cellExpanded(GridCellEvent event);
}
