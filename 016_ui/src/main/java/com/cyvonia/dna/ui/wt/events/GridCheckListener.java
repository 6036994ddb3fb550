/*
 * Receives GridCheckEvent through cellStateChanged, mapped to input_gridcellcheck_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface GridCheckListener extends WTEventListener{
	public void cellStateChanged(GridCheckEvent e);
}
