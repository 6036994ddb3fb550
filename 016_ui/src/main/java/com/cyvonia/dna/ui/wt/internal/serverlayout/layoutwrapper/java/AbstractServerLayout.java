/*
 * Base for the server layouts. It lists a composite's children as ControlElements and gives a
 * default per-control cache flush that does nothing and returns false.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayout;

import java.util.List;

public abstract class AbstractServerLayout implements IServerLayout{
	
	protected ControlElement[] getLayoutControls(final CompositeElement composite) {
		final List<UIElement> list = composite.getChildren();
		if (list != null) {
			// toArray into a ControlElement array throws ArrayStoreException if any child is not a
			// ControlElement.
			return composite.getChildren().toArray(new ControlElement[list.size()]);
		}
		// With no children list the result is an empty array, so callers can loop without a null
		// check.
		return new ControlElement[0];
	}
	
	protected boolean flushCache(final ControlElement control) {
		return false;
	}
}
