/*
 * Listener for tag clicks; it extends EventListener directly, not WTEventListener.
 */
package com.cyvonia.dna.ui.wt.events;

import java.util.EventListener;

public interface TagClickListener extends EventListener {
	void tagClick(TagClickEvent evt);
}
