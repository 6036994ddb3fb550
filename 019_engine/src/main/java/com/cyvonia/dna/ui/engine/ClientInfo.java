/*
 * Reads the client's browser, system, screen and view values from a JSON object, as text or as
 * whole numbers. The server can record the view size back into the same object. Every read and
 * write holds that object's lock, so getters and setters may run on different threads.
 */
package com.cyvonia.dna.ui.engine;

import org.json.JSONObject;

/**
 * 客户端信息：浏览器、操作系统、屏幕，来自客户端初始化消息的client-info
 */
public class ClientInfo {

	private final JSONObject info;

	public ClientInfo(JSONObject info) {
		// A null object becomes an empty one, so every getter returns null or 0 instead of
		// failing.
		this.info = info == null ? new JSONObject() : info;
	}

	/**
	 * 获取客户端信息项
	 * 
	 * @return 没有该项时返回<code>null</code>
	 */
	public String getProperty(String name) {
		synchronized (info) {
			Object value = info.opt(name);
			// A JSON null counts as missing; numbers come back as their text.
			return value == null || value == JSONObject.NULL ? null : value.toString();
		}
	}

	private int getInt(String name) {
		String value = getProperty(name);
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			// Parsed as a double and cut toward zero, e.g. "1366.8" gives 1366; blank, missing or
			// non-numeric text gives 0.
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getBrowserType() {
		return getProperty("browser-type");
	}

	public int getBrowserVersion() {
		return getInt("browser-version");
	}

	public String getBrowserLang() {
		return getProperty("browser-lang");
	}

	public String getOSType() {
		return getProperty("os-type");
	}

	public String getOSVersion() {
		return getProperty("os-version");
	}

	public int getOSBit() {
		return getInt("os-bit");
	}

	public int getScreenWidth() {
		return getInt("screen-width");
	}

	public int getScreenHeight() {
		return getInt("screen-height");
	}

	public int getXDPI() {
		return getInt("x-dpi");
	}

	public int getYDPI() {
		return getInt("y-dpi");
	}

	public boolean isIE() {
		// The browser type is compared ignoring case, so "IE" matches too.
		return "ie".equalsIgnoreCase(getBrowserType());
	}

	public boolean isFirefox() {
		return "firefox".equalsIgnoreCase(getBrowserType());
	}

	public boolean isChrome() {
		return "chrome".equalsIgnoreCase(getBrowserType());
	}

	public boolean isIOS() {
		return "ios".equalsIgnoreCase(getOSType());
	}

	public int getViewWidth() {
		return getInt("view-width");
	}

	public int getViewHeight() {
		return getInt("view-height");
	}

	/**
	 * 记录主窗口的可见宽度（view-width）
	 */
	public void setViewWidth(int width) {
		synchronized (info) {
			info.put("view-width", width);
		}
	}

	/**
	 * 记录主窗口的可见高度（view-height）
	 */
	public void setViewHeight(int height) {
		synchronized (info) {
			info.put("view-height", height);
		}
	}
}
