/*
 * Base ICompositeListener whose notification methods do nothing and whose verify methods return
 * true; the anonymous subclass in CompositeEditPart overrides only the four notifications.
 */
package com.cyvonia.dna.ide.designer.events;

public class CompositeAdapter implements ICompositeListener {

	public void childAdd(CompositeEvent event) {
	}

	public void childRemove(CompositeEvent event) {
	}

	public void layoutChange(CompositeEvent event) {
	}

	public void layoutChangeProperty(CompositeEvent event) {
	}

	public boolean verifyAddChild(CompositeEvent event) {
		return true;
	}

	public boolean verifyRemoveChild(CompositeEvent event) {
		return true;
	}

}
