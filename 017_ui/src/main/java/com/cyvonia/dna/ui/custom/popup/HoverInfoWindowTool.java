/*
 * Lazily creates one HoverInfoWindow per Display, stored under KEY and owned by the main shell,
 * and binds or unbinds hover text on target controls through that shared window.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.custom.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Display;

public class HoverInfoWindowTool {
	
	private static final String KEY = "_HoverInfoWindow_";
	
	/**
	 * Eight images in index order. PopupWindow takes the widths of images 7 and 3 and the heights
	 * of images 1 and 5 as the left, right, top and bottom border sizes.
	 */
	private static final ImageBorder defaultBorder = new ImageBorder(new FileImageDescriptor[] {
			ResourceFactory.getImage("ballon/0.png"),	
			ResourceFactory.getImage("ballon/1.png"),
			ResourceFactory.getImage("ballon/2.png"),
			ResourceFactory.getImage("ballon/3.png"),
			ResourceFactory.getImage("ballon/4.png"),
			ResourceFactory.getImage("ballon/5.png"),
			ResourceFactory.getImage("ballon/6.png"),
			ResourceFactory.getImage("ballon/7.png")
			});
	
	private static final ImageDescriptor topImage =
			ResourceFactory.getImage("ballon/arrow-down.png");
	/**
	 * The two arrow images are passed as the info window's upper and lower images, which
	 * InfoWindow style requires to be non-null.
	 */
	private static final ImageDescriptor bottomImage =
		ResourceFactory.getImage("ballon/arrow-top.png");
	
	public static final void bindTargetControl(Control target, String text) {
		Display display = Display.getCurrent();
		// The first bind on a Display creates the window and sets its label's default color. Later
		// binds reuse the stored window.
		HoverInfoWindow window = (HoverInfoWindow) display.getData(KEY);
		if (window == null) {
			Control mainShell = display.getMainShell();
			window = new HoverInfoWindow(mainShell, defaultBorder, topImage, bottomImage);
	        display.setData(KEY, window);
	        window.setDefaultColor(new Color(0x31B221));
		}
        window.bindTargetControl(target, text);
	}
	
	public static final void unbindTargetControl(Control target) {
		Display display = Display.getCurrent();
		HoverInfoWindow window = (HoverInfoWindow) display.getData(KEY);
		// Before any bind on this Display there is no window, so unbinding does nothing.
		if (window != null)
			window.unbindTargetControl(target);
	}
}
