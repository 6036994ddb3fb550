/*
 * Composite restricted to RowLayout: setLayout rejects any other layout, and getRowLayout casts on
 * that basis.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.internal.elements.RowLayoutPanelElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;

public class RowLayoutPanel extends Composite {

	public RowLayoutPanel(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new RowLayoutPanelElement(style);
	}

	@Override
	public void setLayout(Layout layout) {
		// A null layout also fails this instanceof test and is rejected.
		if (!(layout instanceof RowLayout)) {
			throw new IllegalArgumentException("只能指定为RowLayout");
		}
		super.setLayout(layout);
	}

	public RowLayout getRowLayout() {
		return (RowLayout) super.getLayout();
	}

	/**
	 * A null input gives -1. Any other text is parsed as a decimal int, so non-numeric text throws
	 * NumberFormatException.
	 */
	public static int getDropPosition(String dropPositionInfo) {
		if (dropPositionInfo == null) return -1;
		return Integer.parseInt(dropPositionInfo);
	}

}
