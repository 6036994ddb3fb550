/*
 * Mutable value describing a key combination, a key code plus Alt, Ctrl and Shift flags, which
 * toJsonObject turns into a JSON object.
 */
package com.cyvonia.dna.ui.wt;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyDescriptor {
	/**
	 * JSON property names written by toJsonObject.
	 */
	private static final String IS_ALT = "isAlt";
	private static final String IS_CTRL = "isCtrl";
	private static final String IS_SHIFT = "isShift";
	private static final String KEY_CODE = "keyCode";
	/**
	 * Flags default to false and the key code to 0, so the no-argument constructor describes code
	 * 0 with no modifiers.
	 */
	private boolean isAlt = false;
	private boolean isCtrl = false;
	private boolean isShift = false;
	private int keyCode = 0;

	public boolean isAlt() {
		return isAlt;
	}

	public void setAlt(boolean isAlt) {
		this.isAlt = isAlt;
	}

	public boolean isCtrl() {
		return isCtrl;
	}

	public void setCtrl(boolean isCtrl) {
		this.isCtrl = isCtrl;
	}

	public boolean isShift() {
		return isShift;
	}

	public void setShift(boolean isShift) {
		this.isShift = isShift;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	/**
	 * Builds a new object with four entries on each call; for example new KeyDescriptor(true,
	 * false, false, 65) gives isShift false, keyCode 65, isAlt true, isCtrl false. A JSONException
	 * is printed and swallowed, so the returned object may lack the entries after the failing put.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(IS_SHIFT, isShift);
			jsonObject.put(KEY_CODE, keyCode);
			jsonObject.put(IS_ALT, isAlt);
			jsonObject.put(IS_CTRL, isCtrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public KeyDescriptor(int keyCode) {
		super();
		this.keyCode = keyCode;
	}

	public  KeyDescriptor(boolean isAlt, boolean isCtrl, boolean isShift,
			int keyCode) {
		super();
		this.isAlt = isAlt;
		this.isCtrl = isCtrl;
		this.isShift = isShift;
		this.keyCode = keyCode;
	}
	public KeyDescriptor(){
		
	}

}
