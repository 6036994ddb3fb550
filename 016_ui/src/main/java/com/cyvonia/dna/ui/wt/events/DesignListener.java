/*
 * Receives DesignEvent through controlResizing; its event name is DESIGN_RESIZING.
 */
package com.cyvonia.dna.ui.wt.events;

public interface DesignListener extends WTEventListener{

	void controlResizing(DesignEvent e);

}
