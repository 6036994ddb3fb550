/*
 * General callback that receives any WTEventObject through handleEvent.
 */
package com.cyvonia.dna.ui.wt.events;

public interface Listener extends WTEventListener {

	void handleEvent(WTEventObject e);

}
