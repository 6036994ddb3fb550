/*
 * Event for a designer element, holding the element and a changed property name in public fields
 * filled in after construction.
 */
package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

/**
 * DesignerElement事件对象
 */
public class DesignerElementEvent extends DesignerEventObject {

	private static final long serialVersionUID = 718772900461594837L;

	public IDesignerElement element;

	public String propertyName;

	public DesignerElementEvent(Object source) {
		super(source);
	}

}
