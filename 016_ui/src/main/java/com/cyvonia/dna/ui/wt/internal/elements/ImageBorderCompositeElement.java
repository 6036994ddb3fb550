/*
 * Keeps text and alignment as named properties through the inherited getProperty and setProperty;
 * alignment is boxed on write and read back as an Integer.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

public class ImageBorderCompositeElement extends CompositeElement {

	public ImageBorderCompositeElement(int style) {
		super(style);
	}

	public String getText() {
		return (String) getProperty("text");
	}

	public void setText(String text) {
		setProperty("text", text);
	}

	public Integer getAlignment() {
		return (Integer) getProperty("alignment");
	}

	public void setAlignment(int alignment) {
		setProperty("alignment", Integer.valueOf(alignment));
	}
}
