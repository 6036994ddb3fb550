/*
 * Callback for browser action events; it shares input_action_event with ActionListener.
 */
package com.cyvonia.dna.ui.wt.events;

public interface BrowserActionListener extends WTEventListener{

	void actionPerformed(BrowserActionEvent e);

}
