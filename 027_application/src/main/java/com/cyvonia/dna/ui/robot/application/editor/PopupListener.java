/*
 * Callback pair invoked with a PopupEvent when a panel pops up and when it closes.
 */
package com.cyvonia.dna.ui.robot.application.editor;

public interface PopupListener {

	public void panelPopup(PopupEvent pe);
	public void panelClose(PopupEvent pe);
}
