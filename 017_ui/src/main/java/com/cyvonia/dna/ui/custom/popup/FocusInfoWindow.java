/*
 * Focus-activated info popup that opens upward. Binding a target also registers scroll handlers on
 * the scrolled panels that enclose it.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.ScrolledPanel;
import com.cyvonia.dna.ui.wt.widgets.Shell;
import com.cyvonia.dna.ui.wt.widgets.Widget;

public class FocusInfoWindow extends TipInfoWindow {

	public FocusInfoWindow(Control owner,
			ImageBorder imageBorder, ImageDescriptor topImage, ImageDescriptor bottomImage) {
		// A delay of 0 is raised to 10 by PopupWindow before it reaches the client.
		super(owner, Direction.Up, ActiveMode.Focus, imageBorder, topImage, bottomImage, 0);
	}
	
	public void bindTargetControl(Control target, String text) {
		super.bindTargetControl(target, text);
		// Hide the popup when any enclosing scrolled panel scrolls, up to the shell
		Widget parent = target.getActualParent();
		// The Shell is tested for ScrolledPanel before the loop stops on it. A failed registration
		// is ignored, so the outer panels are still handled.
		while (parent != null) {
			if (parent instanceof ScrolledPanel) {
				try {
					parent.addClientEventHandler("scroll", "CustomPopupWindow.handleScrolledPanelAction");
				} catch (Throwable e) {
				}
			}
			if (parent instanceof Shell) {
				break;
			}
			parent = parent.getActualParent();
		}
	}

	/**
	 * Widens the inherited protected method to public without changing its behaviour.
	 */
	public void unbindTargetControl(Control target) {
		super.unbindTargetControl(target);
	}
}
