/*
 * UI element for a window whose settings (title, icon, minimum size, own and parent handles,
 * maximised flag, pack stamp) are all kept as named properties through setProperty and
 * getProperty. An incoming window event action becomes a WindowEvent, which either closes the
 * window or goes to its listeners. An owner control can be attached: the window then stores the
 * owner's element id, is disposed when the owner is, and takes its situation from the owner.
 * postDispose detaches from the owner and unregisters the window from the display's window manager
 * before the superclass cleanup runs.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.events.WindowEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Window;

import java.util.Calendar;

/**
 * 窗口界面元素
 */
public class WindowElement extends CompositeElement {

	WindowElement() {
	}

	public WindowElement(int style) {
		super(style);
	}

	@Override
	public void doInit(UIContainer container) {
		// The superclass finishes its initialisation with the container first, and only then is
		// the window laid out.
		super.doInit(container);
		layout();
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		// The superclass handles the action first. Every action with this name is treated as a
		// closing request.
		if ("input_window_event".equals(inputName)) {
			WindowEvent e = new WindowEvent(this, inputValue);
			this.fireWindowClosing(e);
		}
	}

	/**
	 * Assumes the element's widget is a Window, since the no-listener path casts it directly.
	 */
	protected void fireWindowClosing(WindowEvent e) {
		// without a window listener the window closes directly
		if (!hasListener("window_listener")) {
			((Window) widget).close();
		} else {
			EventUtil.fireWindowClosing(this, e);
		}
	}

	public ImageDescriptor getIcon() {
		return (ImageDescriptor) this.getProperty("icon");
	}

	public Integer getMinimumWidth() {
		return (Integer) this.getProperty("minimum_width");
	}

	public Integer getMinimumHeight() {
		return (Integer) this.getProperty("minimum_height");
	}

	public String getTitle() {
		return (String) this.getProperty("title");
	}

	public void setIcon(ImageDescriptor icon) {
		this.setProperty("icon", icon);
	}

	/**
	 * Width and height are stored as two separate properties, so each getter returns null until
	 * this has been called once.
	 */
	public void setMinimumSize(int width, int height) {
		this.setProperty("minimum_width", width);
		this.setProperty("minimum_height", height);
	}

	public void setTitle(String title) {
		this.setProperty("title", title);
	}

	public void setHandle(String handle) {
		this.setProperty("window_handle", handle);
	}

	public String getHandle() {
		return (String) this.getProperty("window_handle");
	}

	public void setParentWindowHandle(String handle) {
		this.setProperty("parent_window_handle", handle);
	}

	public String getParentHandle() {
		return (String) this.getProperty("parent_window_handle");
	}

	public void setOpened() {
		this.setProperty("window_opened", true);
	}

	public void pack(boolean pack) {
		// A true request stores the current time in milliseconds rather than a flag, so each call
		// writes a new value, for example 1000 and then 1005. A false request removes the
		// property.
		if (pack) {
			this
					.setProperty("pack", Calendar
							.getInstance().getTimeInMillis());
		} else {
			this.removeProperty("pack");
		}
	}

	private Control owner;

	public Control getOwner() {
		return owner;
	}

	public void setOwner(Control owner) {
		// Clearing the owner with null must pass the write privilege check first.
		if (owner == null) {
			JWTUtil.checkWritePrivilege(this);
		}
		this.owner = owner;
		// A non-null owner's element id is stored as "window_owner", and the owner listener is
		// attached so the owner's disposal reaches this window.
		if (this.owner != null) {
			this.setProperty("window_owner", owner.getUIElement()
					.getEid());
			owner.addWidgetListener(ownerListener);
		}
	}

	public void setMaximum(Boolean max) {
		this.setProperty("window_maximum", max);
	}

	public Boolean getMaximum() {
		return (Boolean) this.getProperty("window_maximum");
	}

	// disposes this window together with its owner
	private WidgetListener ownerListener = new WidgetAdapter() {

		@Override
		public void widgetDisposed(WidgetEvent e) {
			WindowElement.this.getWidget().dispose();
		}

	};

	@Override
	public void postDispose() {
		// Detaches the listener and drops the reference so the owner no longer points at this
		// disposed window. The window is unregistered before the superclass cleanup.
		if (owner != null) {
			owner.removeWidgetListener(ownerListener);
			owner = null;
		}
		this.getDisplay().getWindowManager().unregisterWindow(
				(Window) this.getWidget());
		super.postDispose();
	}

	@Override
	public SituationSPI getSituation() {
		// An owned window uses its owner element's situation; only a window without an owner falls
		// back to the superclass.
		if (owner != null) {
			return owner.getUIElement().getSituation();
		}
		return super.getSituation();
	}

}
