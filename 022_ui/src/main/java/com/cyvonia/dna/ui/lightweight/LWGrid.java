/*
 * Package-private Grid subclass whose only change is to supply an LWGridElement as the widget's UI
 * element, passing the style through.
 */
package com.cyvonia.dna.ui.lightweight;

import com.cyvonia.dna.ui.lightweight.elements.LWGridElement;
import com.cyvonia.dna.ui.wt.grid.Grid;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Composite;

/**
 * 不用于开发使用，只做grid组件的引用占位器
 */
class LWGrid extends Grid{

	public LWGrid(Composite parent) {
		super(parent);
	}

	/**
	 * The style value goes straight to the element's constructor without being changed.
	 */
	protected WidgetElement createUIElement(int ignorableStyle) {
		return new LWGridElement(ignorableStyle);
	}

}
