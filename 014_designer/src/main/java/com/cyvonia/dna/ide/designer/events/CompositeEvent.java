/*
 * Event for a composite change, exposing the composite, the child involved and a property name as
 * public fields that the sender sets after construction.
 */
package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

/**
 * Composite事件对象
 */
public class CompositeEvent extends DesignerEventObject {

	private static final long serialVersionUID = -6856021212261126404L;

	public ICompositeElement composite;

	public IDesignerElement child;

	public String propertyName;

	public CompositeEvent(Object source) {
		super(source);
	}

}
