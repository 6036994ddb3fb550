/*
 * Combines the click and double-click listeners with the MixListener marker.
 */
package com.cyvonia.dna.ui.wt.events;

public interface MouseListener extends MouseClickListener, MouseDoubleClickListener, MixListener {

	void click(MouseEvent e);

	void doubleClick(MouseEvent e);

}
