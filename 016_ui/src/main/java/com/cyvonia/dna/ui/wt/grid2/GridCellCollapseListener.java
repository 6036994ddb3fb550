/*
 * Callback that receives a GridCellEvent when a cell is collapsed.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridCellCollapseListener extends WTEventListener {
	public void cellCollapsed(GridCellEvent event);
}
