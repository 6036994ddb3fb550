/*
 * Event whose public elements array, set after construction, holds the selected elements.
 */
package com.cyvonia.dna.ide.designer.events;

import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

/** Selection事件对象：当选择点中元素后会触发事件。 elements - 被选中的元素。  */
public class SelectionEvent extends DesignerEventObject {

	private static final long serialVersionUID = -4044985375828652615L;

	public IDesignerElement[] elements;

	public SelectionEvent(Object source) {
		super(source);
	}
}
