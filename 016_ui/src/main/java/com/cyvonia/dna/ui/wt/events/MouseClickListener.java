/*
 * Receives single-click MouseEvent through click, mapped to input_click_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface MouseClickListener extends WTEventListener{

	void click(MouseEvent e);

}
