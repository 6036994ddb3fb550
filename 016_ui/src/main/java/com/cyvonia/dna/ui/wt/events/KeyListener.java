/*
 * Receives KeyEvent through smartKeyPressed, mapped to input_smartkey_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface KeyListener extends WTEventListener{

	void smartKeyPressed(KeyEvent e);

}
