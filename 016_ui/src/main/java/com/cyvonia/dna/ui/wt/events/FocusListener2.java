/*
 * Has the same callbacks as FocusListener but is registered separately as focus_listener2.
 */
package com.cyvonia.dna.ui.wt.events;

public interface FocusListener2 extends WTEventListener {

	void focusGained(FocusEvent e);

	void focusLost(FocusEvent e);
}
