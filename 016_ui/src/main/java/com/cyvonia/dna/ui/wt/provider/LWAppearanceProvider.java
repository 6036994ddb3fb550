/*
 * Gives per-element appearance: colours, font, cursor, tooltip text and background image, each
 * looked up from the element alone.
 */
package com.cyvonia.dna.ui.wt.provider;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;

public interface LWAppearanceProvider {

	Color getBackground(final Object element);

	Color getForeground(final Object element);

	Font getFont(final Object element);

	Cursor getCursor(final Object element);

	String getToolTipText(final Object element);

	/**
	 * The background image comes back as a descriptor, not as a loaded image.
	 */
	ImageDescriptor getBackImage(final Object element);

}
