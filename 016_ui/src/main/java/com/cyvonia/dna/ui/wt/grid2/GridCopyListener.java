/*
 * Callback that receives a GridCopyEvent when cells are copied.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface GridCopyListener extends WTEventListener {
	public void copy(GridCopyEvent event);
}
