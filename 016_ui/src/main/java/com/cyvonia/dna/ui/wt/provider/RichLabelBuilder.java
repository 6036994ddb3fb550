/*
 * Collects image and text fragments in append order; getContent returns them as a new array, so
 * later appends don't change it.
 */
package com.cyvonia.dna.ui.wt.provider;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

import java.util.ArrayList;
import java.util.List;

public final class RichLabelBuilder {

	private List<Object> elements = new ArrayList<>();

	public void append(ImageDescriptor image) {
		this.elements.add(image);
	}

	public void append(String text) {
		this.elements.add(text);
	}

	public Object[] getContent() {
		return this.elements.toArray();
	}
}
