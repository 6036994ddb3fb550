/*
 * Callback cellExpended that receives a GridCellEvent; it is a separate type from
 * GridCellExpandListener.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridCellExpendListener extends WTEventListener {
	public void cellExpended(GridCellEvent event);
}
