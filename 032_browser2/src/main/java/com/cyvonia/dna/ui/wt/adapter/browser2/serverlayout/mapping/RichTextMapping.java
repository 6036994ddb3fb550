/*
 * Sizes a rich text control from its default width and height; a dimension whose hint is -1 also
 * gets getBorderWidth2 added, while any other hint is used unchanged. Example: default width 300,
 * getBorderWidth2 of 2 and hint -1 give 302.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.common.defaults.PropertyDefaultValue;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;

public class RichTextMapping extends ControlMapping<RichTextElement> {

	@Override
	public Point computeSize(RichTextElement element, int wHint, int hHint,
			boolean changed) {
		Point size = new Point((Integer) PropertyDefaultValue.getValue("TEXT_RICH_WIDTH"),
				(Integer) PropertyDefaultValue.getValue("TEXT_RICH_HEIGHT"));
		if (wHint != -1) {
			size.x = wHint;
		} else {
			size.x += ComputerUtils.getBorderWidth2(element);
		}
		if (hHint != -1) {
			size.y = hHint;
		} else {
			size.y += ComputerUtils.getBorderWidth2(element);
		}
		return size;
	}

}
