/*
 * Receives CheckEvent through stateChanged, mapped to input_check_event.
 */
package com.cyvonia.dna.ui.wt.events;

public interface CheckListener extends WTEventListener{

	void stateChanged(CheckEvent e);

}
