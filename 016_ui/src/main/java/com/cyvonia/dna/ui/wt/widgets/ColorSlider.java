/*
 * Control that shows the custom color slider. createUIElement supplies a ColorDesignPanelElement,
 * the field ce holds it cast to that type, and getColor and setColor pass the color straight
 * through to it.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.internal.elements.ColorDesignPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ColorSlider extends Control {
	private ColorDesignPanelElement ce = (ColorDesignPanelElement) getUIElement();

	public ColorSlider(Composite parent) {
		this(parent, 0);
	}

	public ColorSlider(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new ColorDesignPanelElement(style);
	}

	public Color getColor() {
		return ce.getColor();
	}

	public void setColor(Color color) {
		ce.setColor(color);
	}
}
