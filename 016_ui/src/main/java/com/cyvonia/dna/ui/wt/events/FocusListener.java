/*
 * Receives focus gain and loss events, mapped to input_focus_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface FocusListener extends WTEventListener {

	void focusGained(FocusEvent e);

	void focusLost(FocusEvent e);

}
