/*
 * Callback run when a grid's current cell changes; it receives a GridEvent.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridListener extends WTEventListener {
	public void currentCellChanged(GridEvent event);
}
