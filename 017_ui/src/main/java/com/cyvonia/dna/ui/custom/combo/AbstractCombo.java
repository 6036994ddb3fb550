/*
 * Combo base that fills its drop-down composite with a FillLayout and registers the popup handler
 * from combo_handler.js. The visible item count and the panel height are written as "count" and
 * "panelHeight" into the existing client data JSON rather than replacing it.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.ComboPanel;
import com.cyvonia.dna.ui.wt.widgets.Composite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉式选择列表。
 * <p>
 * 列表项高度可通过{@link #setPanelHeight(int)}方法设置。
 * <p>
 * 支持通过{@link #setVisibleItemCount(int)}控制最大可视项数量。
 *
 */
public abstract class AbstractCombo extends AbstractComboPanel{

	/**
	 * 构造器。
	 * @param parent 父面板。
	 */
	public AbstractCombo(Composite parent) {
		this(parent, 0);
	}

	/**
	 * 构造器。
	 * @param parent 父面板。
	 * @param style 风格位。
	 */
	public AbstractCombo(Composite parent, int style) {
		super(parent, style);
		getComposite().setLayout(new FillLayout());
		this.addClientEventHandler("panel_popup", jsFile, "handleComboPopup");
	}

	/**
	 * 设置可视项数量。
	 *
	 * @param count 可视项数量。
	 */
	public void setVisibleItemCount(int count) {
		// The existing client data is reused so that its other keys survive. A new object is made
		// only when there is none.
		JSONObject json = this.getClientData();
		if(json == null)
			json = new JSONObject();
		try {
			json.put("count", count);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		this.setClientData(json);
	}

	@Override
	public void setPanelHeight(int value) {
		// The height is applied on the server side first, then mirrored to the client.
		super.setPanelHeight(value);
		JSONObject json = this.getClientData();
		if(json == null)
			json = new JSONObject();
		try {
			json.put("panelHeight", value);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		this.setClientData(json);
	}
	
	/**
	 * 获取ComboPanel
	 * @deprecated 返回控件本身
	 */
	@Deprecated
	public ComboPanel getControl(){
		return this;
	}
}
