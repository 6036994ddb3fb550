/*
 * Hover-activated info popup that opens upward with a 100 delay, created by HoverInfoWindowTool.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Control;

class HoverInfoWindow extends TipInfoWindow {

	HoverInfoWindow(Control owner,
			ImageBorder imageBorder, ImageDescriptor topImage, ImageDescriptor bottomImage) {
		super(owner, Direction.Up, ActiveMode.Hover, imageBorder, topImage, bottomImage, 100);
	}
}
