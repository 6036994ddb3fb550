/*
 * Control that shows the standard color palette. createUIElement supplies a
 * ColorCommonPanelElement, the field ce holds it cast to that type, and getColor and setColor pass
 * the color straight through to it.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.internal.elements.ColorCommonPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class ColorSelector extends Control {
	private ColorCommonPanelElement ce = (ColorCommonPanelElement) getUIElement();

	public ColorSelector(Composite parent) {
		this(parent, 0);
	}

	public ColorSelector(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new ColorCommonPanelElement(style);
	}

	public Color getColor() {
		return ce.getColor();
	}

	public void setColor(Color color) {
		ce.setColor(color);
	}
}
