/*
 * Callback for action events, registered as action_listener in ListenerTable.
 */
package com.cyvonia.dna.ui.wt.events;

public interface ActionListener extends WTEventListener{

	void actionPerformed(ActionEvent e);

}
