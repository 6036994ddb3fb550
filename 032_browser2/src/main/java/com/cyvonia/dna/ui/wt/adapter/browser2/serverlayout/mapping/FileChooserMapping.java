/*
 * Sizes a file chooser from the configured default text width and height, replacing either with
 * its hint unless the hint is -1; for example, hints of -1 and 30 give the default width and a
 * height of 30.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.FileChooserElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class FileChooserMapping extends ControlMapping<FileChooserElement> {

	@Override
	public Point computeSize(FileChooserElement element, int wHint, int hHint,
			boolean changed) {
		// a text field with its open button
		Point size = new Point((Integer) PropertyDefaultValue.getValue("TEXT_WIDTH"),
				(Integer) PropertyDefaultValue.getValue("TEXT_HEIGHT"));
		if (wHint != -1) {
			size.x = wHint;
		}
		if (hHint != -1) {
			size.y = hHint;
		}
		return size;
	}

}
