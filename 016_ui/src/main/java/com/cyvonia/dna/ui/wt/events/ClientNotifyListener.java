/*
 * Callback for ClientNotifyEvent, registered as clientnotify_listener.
 */
package com.cyvonia.dna.ui.wt.events;

public interface ClientNotifyListener extends WTEventListener {

	public void notified(ClientNotifyEvent e);
}
