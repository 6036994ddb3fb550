/*
 * Mouse listener with empty click and double-click bodies, so subclasses override only what they
 * need.
 */
package com.cyvonia.dna.ui.wt.events;

public abstract class MouseAdapter implements MouseListener {
	public void click(MouseEvent e) {
	}
	public void doubleClick(MouseEvent e) {
	}
}
