/*
 * Holds public-field settings for opening a window: title, width and height (-1 until set),
 * maximised flag, dialog style bits, owner control, icon and parent handle.
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Control;

public class WindowConfigure {

	public String title;
	
	public int width = -1;
	public int height = -1;
	
	public boolean isMaximum;
	
	public int dialogStyle = 64;
	public Control owner;
	public ImageDescriptor icon;
	public String parentHandle;

	
	public WindowConfigure() {
		this(null);
	}

	public WindowConfigure(Control owner) { this.owner = owner; }
	
}
