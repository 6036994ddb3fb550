/*
 * A StyledWindow that shows one template page and lets that page control the window through
 * messages on the page's context. showPage registers a listener so that a CloseMessage from the
 * page closes the window. handleButtonPressed broadcasts a ButtonMessage; its closeWindow flag
 * stays true unless a listener clears it, and it decides whether the button closes the window.
 */
package com.cyvonia.dna.ui.template.launch;

import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.wt.customs.StyledWindow;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Page;

public class TemplateWindow extends StyledWindow {

	private Page page;

	public TemplateWindow(String parentHandle, Control owner, int dialogStyle,
			int buttonStyle) {
		super(parentHandle, owner, dialogStyle, buttonStyle);
	}

	@Override
	public Page showPage(String name, Object... args) {
		page = super.showPage(name, args);
		if (page != null) {
			page.getContext().regMessageListener(CloseMessage.class,
					new MessageListener<TemplateWindow.CloseMessage>() {
						@Override
						public void onMessage(Situation context,
								CloseMessage message,
								MessageTransmitter<CloseMessage> transmitter) {
							TemplateWindow.this.close();
						}
					});
		}
		// Sizes the window to its content. Setting a size later through setWidth, setHeight or
		// setSize calls unpack, so the explicit size takes over.
		pack();
		return page;
	}

	public Page getPage() {
		return page;
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		unpack();
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		unpack();
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		unpack();
	}

	public static class CloseMessage {

	}

	public static class ButtonMessage {
		public int buttonType;

		public ButtonMessage(int buttonType) {
			this.buttonType = buttonType;
		}

		/**
		 * Starts true; a listener that sets it to false while the broadcast runs keeps the window
		 * open.
		 */
		public boolean closeWindow = true;
	}

	@Override
	protected int handleButtonPressed(int buttonType) {
		ButtonMessage message = new ButtonMessage(buttonType);
		if (page != null) {
			page.getContext().broadcastMessage(message);
		}
		// 64表示关闭窗口，0表示不做处理
		if (message.closeWindow) {
			return 64;
		}
		return 0;
	}

}
