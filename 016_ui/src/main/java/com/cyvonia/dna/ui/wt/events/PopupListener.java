/*
 * Listener told when a panel pops up and when it closes, each time with a PanelEvent.
 */
package com.cyvonia.dna.ui.wt.events;

public interface PopupListener extends WTEventListener{
	
	/**
	 * 弹出式窗口的监听事件。
	 */
	void panelPopup(PanelEvent evt);
	
	
	/**
	 * 弹出式窗口关闭的监听事件。
	 */
	void panelClose(PanelEvent evt);
	
}
