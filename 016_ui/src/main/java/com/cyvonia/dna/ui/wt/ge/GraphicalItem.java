/*
 * Base for diagram items in a GraphicalEditor, created with style 0; images are not kept, so
 * getImage always returns null and setImage ignores its argument.
 */
package com.cyvonia.dna.ui.wt.ge;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Item;

/**
 * 图形项Item
 * 
 */
@Deprecated
public abstract class GraphicalItem extends Item{

	public GraphicalItem(GraphicalEditor parent) {
		super(parent, 0);
	}
	
	@Override
	public ImageDescriptor getImage() {
		return null;
	}
	
	@Override
	public void setImage(ImageDescriptor image) {
	}

}
