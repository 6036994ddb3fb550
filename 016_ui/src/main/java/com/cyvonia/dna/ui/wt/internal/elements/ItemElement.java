/*
 * Base element for items whose text, tooltip, image and visibility are properties, with the
 * disabled state held in mode flag 65536.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

public abstract class ItemElement extends WidgetElement {

	ItemElement() {
		super();
	}

	/**
	 * @param style
	 *            样式
	 */
	public ItemElement(int style) {
		super(style);
	}

	@Override
	public void processInput(String inputName, Object inputValue) {
		// Image input is a name resolved through ImageRegistry; every other input goes straight to
		// setProperty, and the superclass processInput is never called.
		if ("image".equals(inputName)) {
			ImageDescriptor imgDescriptor = ImageRegistry.get(inputValue
					.toString());
			setImage(imgDescriptor);
		} else {
			setProperty(inputName, inputValue);
		}
	}

	public void setEnabled(Boolean enabled) {
		// A null argument fails on unboxing; true clears the 65536 flag, false sets it.
		if (enabled) {
			removeMode(65536);
		} else {
			applyMode(65536);
		}
	}

	public boolean isEnabled() {
		return !hasMode(65536);
	}

	public ImageDescriptor getImage() {
		return (ImageDescriptor) getProperty("image");
	}

	public String getText() {
		return (String) getProperty("text");
	}

	public String getToolTipText() {
		return (String) getProperty("toolTipText");
	}

	public void setImage(ImageDescriptor image) {
		setProperty("image", image);
	}

	public void setText(String text) {
		setProperty("text", text);
	}

	public void setToolTipText(String text) {
		setProperty("toolTipText", text);
	}

	public void setVisible(boolean visible) {
		setProperty("visible", visible);
	}

	public boolean isVisible() {
		Boolean visible = (Boolean) getProperty("visible");
		// An unset visible property counts as visible.
		return visible == null ? true : visible;
	}
}
