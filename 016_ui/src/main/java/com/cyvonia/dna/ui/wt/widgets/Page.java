/*
 * Abstract composite backed by a PageElement. If the element holds a space token after creation,
 * the page switches to its own Situation. The shared spaceTokenHolder is cleared either way.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public abstract class Page extends Composite {

	public Page(Composite parent) {
		super(parent, 0);
		PageElement e = (PageElement) this.getUIElement();
		if (e.getSpaceToken() != null) {
			e.setOwnSituation();
		}
		// Runs after the token check, on both branches.
		PageElement.spaceTokenHolder.remove();
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new PageElement(style);
	}

	@Override
	public Situation getContext() {
		return super.getContext();
	}

}
