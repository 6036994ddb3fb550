/*
 * Composite element whose caption text and image live in the text and image properties, which the
 * getters read back with a cast.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public class GroupElement extends CompositeElement {

	public GroupElement(int style) {
		super(style);
	}
	
	public ImageDescriptor getImage() {
		return (ImageDescriptor) getProperty("image");
	}

	public String getText() {
		return (String) getProperty("text");
	}

	public void setImage(ImageDescriptor image) {		
		setProperty("image", image);
	}

	public void setText(String text) {
		setProperty("text", text);
	}
}
