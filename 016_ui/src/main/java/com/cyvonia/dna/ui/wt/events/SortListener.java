/*
 * Listener told through dataSorted that data has been sorted.
 */
package com.cyvonia.dna.ui.wt.events;

public interface SortListener extends WTEventListener {
	void dataSorted(SortEvent evt);
}
