/*
 * Receives double-click MouseEvent through doubleClick, mapped to input_dblclick_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface MouseDoubleClickListener extends WTEventListener{

	void doubleClick(MouseEvent e);

}
