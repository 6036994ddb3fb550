/*
 * Marks a control's tag unselectable when its parent is disabled, and leaves the tag unchanged
 * when the parent is enabled.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util;

import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;

public class InputBuilder {
	public static void processInputDisabledState(final ControlElement element, final TagBuilder builder) {
		if (!element.isParentEnabled()) {
			builder.getAttributeCreator().setUnselectable(true);
		}
	}
}
