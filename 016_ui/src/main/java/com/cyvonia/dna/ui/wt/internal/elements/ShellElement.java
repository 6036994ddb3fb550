/*
 * Top-level element that may only sit under a VirtualRootElement and lays itself out once
 * initialized. It raises smart-key events whose key comes from custom1, and keeps per-key
 * listeners as KeyListenerWrapper entries in listenerList. It holds title and status properties.
 * Width and height are copied into the container's client view size, and the locale is written to
 * the session login, a property and a cookie.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.VirtualRootElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.KeyEvent;
import com.cyvonia.dna.ui.wt.events.KeyListener;
import com.cyvonia.dna.ui.wt.events.KeyListenerWrapper;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.LocaleUtil;

import java.util.Locale;

public class ShellElement extends CompositeElement {
	ShellElement() {
		this(0);
	}

	public ShellElement(int style) {
		super(style);
	}

	@Override
	public void doInit(UIContainer container) {
		super.doInit(container);
		// Runs after the parent init, so the element is already attached to its container when it
		// lays out.
		this.layout();
	}

	@Override
	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		

		if ("input_smartkey_event".equals(inputName)) {
			KeyEvent e = new KeyEvent(this, inputValue);
			// A custom1 that is not a number makes parseInt throw NumberFormatException before any
			// listener runs.
			e.smartKeys = Integer.parseInt(inputValue.getCustom1());
			fireSmartKeyPressed(e);
		}
	}

	protected void fireSmartKeyPressed(KeyEvent e) {
		EventUtil.fireSmartKeyPressed(this, e);
	}

	public void addKeyListener(int key, KeyListener l) {
		JWTUtil.checkWritePrivilege(this);
		// Adding the same key twice keeps both wrappers, so both listeners stay registered.
		listenerList.add(KeyListenerWrapper.class, new KeyListenerWrapper(key, l));
	}

	public void removeKeyListener(int key) {
		JWTUtil.checkWritePrivilege(this);
		KeyListenerWrapper[] wrappers = listenerList
				.getListeners(KeyListenerWrapper.class);
		if (wrappers != null && wrappers.length > 0) {
			for (KeyListenerWrapper wrapper : wrappers) {
				// Every wrapper with a matching key code is removed, not just the first.
				if (wrapper.getKeyCode() == key) {
					listenerList.remove(KeyListenerWrapper.class, wrapper);
				}
			}
		}
	}

	public boolean hasKeyListener(int key) {
		JWTUtil.checkReadPrivilege(this);
		KeyListenerWrapper[] wrappers = listenerList
				.getListeners(KeyListenerWrapper.class);
		if (wrappers != null && wrappers.length > 0) {
			for (KeyListenerWrapper wrapper : wrappers) {
				if (wrapper.getKeyCode() == key) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取Title.
	 * @return Title
	 */
	public String getTitle() {
		return (String) this.getProperty("title");
	}

	/**
	 * 获取Status.
	 * @return status
	 */
	public String getStatus() {
		return (String) this.getProperty("status");
	}

	/**
	 * 设置Title
	 * @param title Title属性值
	 */
	public void setTitle(String title) {
		this.setProperty("title", title);
	}

	/**
	 * 设置Status参数对应状态栏.
	 * @param status Status属性值
	 */
	public void setStatus(String status) {
		this.setProperty("status", status);
	}

	@Override
	public boolean isValidParent(UIElement parent) {
		// Any other parent is refused, which keeps the shell at the top of the tree.
		if (parent instanceof VirtualRootElement) {
			return true;
		}
		return false;
	}
	
	@Override
	public void clear() {
		JWTUtil.checkWritePrivilege(this);
		removeChildren();
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		// The client view width follows the shell, so the container sees the same size.
		this.getUIContainer().getClientInfo().setViewWidth(width);
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		this.getUIContainer().getClientInfo().setViewHeight(height);
	}
	
	public Locale getLocale() {
		JWTUtil.checkReadPrivilege(this);
		return getSituation().getLocale();
	}

	public void setLocale(Locale locale) {
		// A null locale falls back to the login's current locale, so the steps below never get
		// null.
		if (locale == null) {
			locale = this.getSituation().getLogin().getLocale();
		}
		((Session)getSituation().getLogin()).setLocale(locale);
		// Stored in Locale.toString form, for example "en_US".
		this.setProperty("locale", locale.toString());
		LocaleUtil.writeLocaleToCookie(locale);
	}
}
