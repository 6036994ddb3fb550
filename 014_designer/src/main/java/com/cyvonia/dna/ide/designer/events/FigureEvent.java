/*
 * Event for a figure change, with public fields for the figure element, a property name and a link
 * element, set by the sender after construction.
 */
package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

public class FigureEvent extends DesignerEventObject {

	private static final long serialVersionUID = 8915988256236276823L;

	public IFigureElement element;

	public String propertyName;

	public ILinkElement link;

	public FigureEvent(Object source) {
		super(source);
	}

}
