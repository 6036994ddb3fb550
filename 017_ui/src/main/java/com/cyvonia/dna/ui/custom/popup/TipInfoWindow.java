/*
 * Base for info popups that show a single text label. Each bound target carries its own text in
 * its menu data, and the window registers a beforeShow client handler.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;

import org.json.JSONException;
import org.json.JSONObject;

abstract class TipInfoWindow extends PopupWindow {

	private Label label;
	
	protected TipInfoWindow(Control owner,
			Direction direction,
			ActiveMode activeMode,
			ImageBorder imageBorder, 
			ImageDescriptor upperImage, 
			ImageDescriptor lowerImage,
			long delayTime) {
		// InfoWindow style requires non-null upper and lower images.
		super(null, owner, Style.InfoWindow, direction, activeMode, imageBorder, upperImage, lowerImage,
				delayTime);
		FillLayout fl = new FillLayout();
		fl.marginHeight = 10;
		fl.marginWidth = 10;
		this.contentArea.setLayout(fl);
		this.label = new Label(
				this.contentArea, 
				64);
        addClientEventHandler("beforeShow", "CustomPopupWindow.handlePopupBeforeShow");
	}
	
	public void bindTargetControl(Control target, String text) {
		// super stores a fresh object holding windowId, so data is non-null here. Adding text
		// yields an object with both windowId and text.
		super.bindTargetControl(target);
		JSONObject data = target.getClientObject(MENU_DATA_KEY);
		try {
			data.put("text", text);
		} catch (JSONException e) {
		}
		target.setClientObject(MENU_DATA_KEY, data);
	}
	
	/**
	 * Sets the label's text color, which applies to every target's text.
	 */
	public void setDefaultColor(Color color) {
		label.setForeground(color);
	}
}
