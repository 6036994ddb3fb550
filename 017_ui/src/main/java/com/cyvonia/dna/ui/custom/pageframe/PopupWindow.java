/*
 * Popup window with a fill layout that closes itself when a DoDisposePageFrameMessage reaches its
 * context. The message listener is registered in the constructor and unregistered when the window
 * is disposed.
 */
package com.cyvonia.dna.ui.custom.pageframe;

import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.custom.pageframe.internal.DoDisposePageFrameMessage;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Window;

@SuppressWarnings("deprecation")
class PopupWindow extends Window {

	public PopupWindow(String parentHandle, Control owner, int style) {
		super(parentHandle, owner, style);
		this.setLayout(new FillLayout());

		// The dispose listener below captures this handle, so it must stay effectively final.
		MessageListenerRegHandle<DoDisposePageFrameMessage> handler = this
				.getContext().regMessageListener(
						DoDisposePageFrameMessage.class,
						new MessageListener<DoDisposePageFrameMessage>() {

							@Override
							public void onMessage(Situation context,
									DoDisposePageFrameMessage message,
									MessageTransmitter<DoDisposePageFrameMessage> transmitter) {
								// The transmitter is terminated before the window closes, in the
								// same way ContentArea handles this message.
								transmitter.terminate();
								PopupWindow.this.close();
							}
						});
		this.addWidgetListener(new WidgetAdapter() {

			@Override
			public void widgetDisposed(WidgetEvent e) {
				// Stops the context from calling into a window that has already been disposed.
				handler.unRegister();
			}

		});
	}

}
