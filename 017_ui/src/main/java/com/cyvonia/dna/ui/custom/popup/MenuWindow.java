/*
 * Hover-activated popup in menu style, which requires both images as sized edge strips. It makes
 * binding public and exposes contentArea, because getComposite throws.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class MenuWindow extends PopupWindow {

	public MenuWindow(PopupWindow parentWindow, Control owner,
			Direction defaultDirection, ImageBorder imageBorder,
			ImageDescriptor upperImage, ImageDescriptor lowerImage, long delayTime) {
		super(
				parentWindow,
				owner, 
				Style.MenuWindow,
				defaultDirection,
				ActiveMode.Hover,
				imageBorder,
				upperImage, 
				lowerImage, 
				delayTime);
	}
	
	/**
	 * Widens the inherited protected binding methods to public.
	 */
	public void bindTargetControl(Control target) {
		super.bindTargetControl(target);
	}
	
	public void unbindTargetControl(Control target) {
		super.unbindTargetControl(target);
	}
	
	/**
	 * The only public route to the area that callers fill.
	 */
	public final Composite getContentArea() {
		return this.contentArea;
	}
}
