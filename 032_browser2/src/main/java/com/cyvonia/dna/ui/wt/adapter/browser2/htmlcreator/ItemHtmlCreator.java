/*
 * Base creator for item elements that supplies their tooltip text: null when the item has none,
 * otherwise the text passed through ScriptTransform.parseString.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator;

import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.internal.elements.ItemElement;

public abstract class ItemHtmlCreator<TItemElement extends ItemElement> extends WidgetHtmlCreator<TItemElement> {
	public String getToolTipText(TItemElement widgetElement) {
		String toolTipText = widgetElement.getToolTipText();
		if (toolTipText == null) {
			return null;
		}
		return ScriptTransform.parseString(toolTipText);
	}
}
