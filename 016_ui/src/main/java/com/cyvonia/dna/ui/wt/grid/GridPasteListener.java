/*
 * Callback that receives a GridPasteEvent when data is pasted into a grid.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridPasteListener extends WTEventListener {
	public void paste(GridPasteEvent event);
}
