/*
 * Listener whose single handle callback receives a ReloadEvent.
 */
package com.cyvonia.dna.ui.wt.events;

public interface ReloadListener extends WTEventListener {
	void handle(ReloadEvent e);
}
