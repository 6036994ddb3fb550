/*
 * Gives each element its display text and an image descriptor.
 */
package com.cyvonia.dna.ui.wt.provider;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public interface LabelProvider {

	ImageDescriptor getImage(final Object element);

	String getText(final Object element);
}
