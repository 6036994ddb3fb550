/*
 * Focus listener with empty bodies, so subclasses override only what they need.
 */
package com.cyvonia.dna.ui.wt.events;

public abstract class FocusAdapter implements FocusListener {
	public void focusGained(FocusEvent e) {
	}
	public void focusLost(FocusEvent e) {
	}
}
