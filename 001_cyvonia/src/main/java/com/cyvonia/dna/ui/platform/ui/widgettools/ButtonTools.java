/*
 * Creates SWT buttons for the ButtonConstants ids, giving each its label and icon, then places it
 * by absolute bounds or by layout data whose size hints are forced to the shared button size.
 */
package com.cyvonia.dna.ui.platform.ui.widgettools;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonTools {
	/**
	 * Mutable pixel defaults; changing them affects every button created afterwards.
	 */
	public static int BUTTON_WIDTH = 90;
	public static int BUTTON_HEIGHT = 25;

	public static Button createButton(Composite parent, int buttonID, Object obj) {
		Button button = new Button(parent, SWT.NONE);
		// An id other than the three constants leaves the button with no text or image.
		if (buttonID == ButtonConstants.OK) {
			button.setText(ButtonConstants.OK_LABEL);
			button.setImage(ImageResource.getInstance().createImage(button, Contants.class, ButtonConstants.OK_IMAGE));
		} else if (buttonID == ButtonConstants.CANCEL) {
			button.setText(ButtonConstants.CANCEL_LABEL);
			button.setImage(ImageResource.getInstance().createImage(button, Contants.class, ButtonConstants.CANCEL_IMAGE));
		} else if (buttonID == ButtonConstants.DELETE) {
			button.setText(ButtonConstants.DELETE_LABEL);
			button.setImage(ImageResource.getInstance().createImage(button, Contants.class, ButtonConstants.DELETE_IMAGE));
		}
		// A Rectangle means absolute positioning; any other value, including null, becomes the
		// layout data.
		if (obj != null && obj instanceof Rectangle) {
			button.setBounds((Rectangle) obj);
		} else {
			button.setLayoutData(obj);
			// The object is changed after being attached, so a caller's RowData or GridData gets
			// 90 by 25 written into it.
			if (obj instanceof RowData) {
				RowData rowData = (RowData) obj;
				rowData.width = BUTTON_WIDTH;
				rowData.height = BUTTON_HEIGHT;
			} else if (obj instanceof GridData) {
				GridData gridData = (GridData) obj;
				gridData.widthHint = BUTTON_WIDTH;
				gridData.heightHint = BUTTON_HEIGHT;
			}
		}
		return button;
	}

}
