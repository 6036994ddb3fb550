/*
 * Callback interface receiving a CurrentCellChangingEvent through currentCellChanging.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.wt.events.WTEventListener;

public interface CurrentCellChangingListener extends WTEventListener {
	public void currentCellChanging(CurrentCellChangingEvent event);
}
