/*
 * Common element type for node and transition items; GraphicalEditorElement casts elements
 * resolved from selection eids to it.
 */
package com.cyvonia.dna.ui.wt.ge.elements;

import com.cyvonia.dna.ui.wt.internal.elements.ItemElement;

/**
 * 图形项
 * 
 */
public class GraphicalItemElement extends ItemElement{

	public GraphicalItemElement(int style) {
		super(style);
	}

}
