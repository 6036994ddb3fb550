/*
 * Non-editable combo panel that turns client notifications into SelectionEvent callbacks and tells
 * the client whether any SelectionListener exists. Adding or removing a listener writes
 * "_combo_haslistener_" into the client data. setClientData copies the keys named by
 * getNativeClientDataKeys from the old data into new data that lacks them, so replacing client
 * data wholesale keeps that flag. Key up, key down and text-change client events go to handlers in
 * combo_handler.js, and popup listeners are rejected.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.events.ClientNotifyEvent;
import com.cyvonia.dna.ui.wt.events.ClientNotifyListener;
import com.cyvonia.dna.ui.wt.events.PopupListener;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.util.JsFileDescriptor;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉式选择列表面板。
 * <p>
 * 可重载{@link AbstractComboPanel#getNativeClientDataKeys(List)}并加入待保留项至列表，
 * 使得这些项在重新设置客户端数据时保留原值。
 *
 */
public abstract class AbstractComboPanel extends ComboPanel {


	protected static JsFileDescriptor jsFile = JsFileDescriptor.getDescriptor("com.cyvonia.dna.ui.custom",
				"/js/combo_handler.js");

	/**
	 * 构造方法。
	 *
	 * @param parent
	 *            父容器。
	 */
	public AbstractComboPanel(Composite parent) {
		this(parent, 0);
	}

	/**
	 * 构造方法。
	 *
	 * @param parent
	 *            父容器。
	 * @param style
	 *            风格位。
	 */
	public AbstractComboPanel(Composite parent, int style) {
		super(parent, style);
		setEditable(false);
		this.addClientNotifyListener(new ClientNotifyListener(){
			@Override
			public void notified(ClientNotifyEvent e) {
				fireSelectionEvent();
			}
		});
		addClientEventHandler("key_up", jsFile, "handleComboPanelKeyUp");
		addClientEventHandler("key_down", jsFile, "handleComboPanelKeyDown");
		addClientEventHandler("document", jsFile, "handleComboPanelTextChanged");
	}


	/**
	 * 添加选中事件监听器。
	 *
	 * @param listener
	 *            选中事件监听器。
	 */
	public void addSelectionListener(SelectionListener listener) {
		element.addListener(SelectionListener.class, listener);
		// The flag sent to the client is recomputed from the listener count after the change.
		updateClientData(getListenerCount() > 0);
	}

	/**
	 * 移除选中事件监听器。
	 *
	 * @param listener
	 *            选中事件监听器。
	 */
	public void removeSelectionListener(SelectionListener listener) {

		element.removeListener(SelectionListener.class, listener);
		updateClientData(getListenerCount()>0);
	}

	public void addPopupListener(PopupListener listener) {
		// Popup listeners are refused with whatever createException returns. Subclasses can
		// override it to supply another UnsupportedOperationException.
		throw createException();
	}

	public void removePopupListener(PopupListener listener) {
		throw createException();
	}

	protected UnsupportedOperationException createException() {
		return new UnsupportedOperationException("不支持使用该方法");
	}

	/**
	 * 设置选择值及描述。

	 * @param id 显示值。
	 * @param description 显示描述。
	 */
	protected void setSelection(String id, String description) {
		// With a non-null id, the id becomes the text and the description is shown. With a null
		// id, the description becomes the text and the description is cleared.
		String oldText = getText();
		if (id != null) {
			setText(id);
			setDescription(description);
		} else {
			setText(description);
			setDescription("");
		}
		String newText = getText();
		// An event fires only when the text changes, with nulls handled on both sides. Old "A" to
		// new "A" fires nothing, old null to new "B" fires, and null to null fires nothing.
		if ((newText == null && oldText != null) || (newText != null && !newText.equals(oldText)))
			fireSelectionEvent();
	}

	/**
	 * 触发选择事件。
	 */
	protected void fireSelectionEvent() {
		// A null listener array fires nothing. Each listener gets its own new SelectionEvent.
		SelectionListener[] listeners = (SelectionListener[]) element.getListeners(SelectionListener.class);
		if (listeners != null) {
			for(SelectionListener listener:listeners)
				listener.widgetSelected(new SelectionEvent(this));
		}
	}

	private int getListenerCount() {
		SelectionListener[] listeners = (SelectionListener[]) element.getListeners(SelectionListener.class);
		if (listeners != null) {
			return listeners.length;
		}
		return 0;
	}

	@Override
	public void setClientData(JSONObject data){
		// Keys are carried over only when old data exists. org.json's get throws JSONException for
		// a missing key; that exception is caught, so the key is skipped. Example: old
		// {"_combo_haslistener_":true,"count":5} plus new {"panelHeight":200} gives
		// {"panelHeight":200,"_combo_haslistener_":true}. "count" is dropped because it is not a
		// native key.
		JSONObject oldData = this.getClientData();
		if(oldData != null){
			List<String> nativeClientDataKeys = new ArrayList<String>();
			this.getNativeClientDataKeys(nativeClientDataKeys);
			Iterator<String> iterator = nativeClientDataKeys.iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				try {
					if(oldData.get(key) != null){
						if(data == null)
							data = new JSONObject();
						if(data.opt(key) == null)
							data.put(key, oldData.get(key));
					}

				} catch (JSONException e) {
				}
			}
		}
		super.setClientData(data);
	}

	/**
	 * An override that does not call super leaves "_combo_haslistener_" out of the carried keys.
	 */
	protected void getNativeClientDataKeys(List<String>keys){
		keys.add("_combo_haslistener_");
	}

	/**
	 * The flag is written into the current data and passed back through setClientData, so all
	 * other keys are kept.
	 */
	private void updateClientData(boolean hasListener) {
		JSONObject clientData = this.getClientData();
		if(clientData == null)
			clientData = new JSONObject();
		try {
			clientData.put("_combo_haslistener_", hasListener);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		this.setClientData(clientData);
	}
}
