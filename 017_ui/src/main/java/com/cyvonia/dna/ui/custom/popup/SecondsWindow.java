/*
 * Shows a timed rich-text message in one Program-mode popup per Display, created lazily under KEY
 * and owned by the main shell. The static setters configure two things: the frame border, applied
 * on every showMessage call, and the content background image, applied only when the window is
 * first created.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.Label;

public class SecondsWindow extends PopupWindow {
	
	private static final String KEY = "_SecondsWindow_";
	
	private static final ImageBorder defaultImagBorder = ImageBorder.STYLED_PANEL_IMAGE_BORDER;
	
	/**
	 * Border applied to the frame on every showMessage call. A null value falls back to
	 * defaultImagBorder.
	 */
	private static ImageBorder imageBorder = ImageBorder.STYLED_PANEL_IMAGE_BORDER;

	/**
	 * Read only when the shared window is created, so setting it later does not change an existing
	 * window.
	 */
	private static ImageDescriptor backImage;


	private SecondsWindow(Control owner, 
			Style style,
			Direction direction,
			ActiveMode activeMode,
			ImageBorder imageBorder,
			ImageDescriptor image1,
			ImageDescriptor image2) {
		// A delayTime of 0 is raised to 10 by PopupWindow.
		super(null, owner, style, direction, activeMode, imageBorder, image1, image2, 0);
	}
	
	public static final void showMessage(String richMessage, int seconds) {
		Display display = Display.getCurrent();
		SecondsWindow window = (SecondsWindow) display.getData(KEY);
		if (window == null) {
			FillLayout fl = new FillLayout();
			fl.marginHeight = 15;
			fl.marginWidth = 30;
			// NormalWindow style needs no images and takes a null direction. The common border
			// given here is replaced by the configured one at the end of showMessage.
			window = new SecondsWindow(
					display.getMainShell(),
					Style.NormalWindow,
					null, 
					ActiveMode.Program, 
					ImageBorder.COMMON_IMAGE_BORDER, null, null);
			window.contentArea.setLayout(fl);
			if (backImage != null)
				window.contentArea.setBackimage(backImage);
			new Label(
					window.contentArea, 
					64);
	        display.setData(KEY, window);
		}
		window.showMenuInSeconds(seconds);
		// The label created with the window is the content area's first child, so it is found at
		// index 0.
		Label browser = (Label) window.contentArea.getChildren()[0];
		browser.setText(richMessage);
		window.frameArea.setImageBorder(imageBorder == null ? defaultImagBorder : imageBorder);
	}
	
	public static final void setImageBorder(ImageBorder imageBorder) {
		SecondsWindow.imageBorder = imageBorder;
	}
	
	public static final void setContentBackimage(ImageDescriptor backImage) {
		SecondsWindow.backImage = backImage;
	}
	
}
