/*
 * Element for an image with clickable item regions. Its children are ImageAreaItemElement entries,
 * read only after a read-privilege check, and the image itself is held in the image property.
 * Selection actions go to EventUtil.fireWidgetSelected.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;

public class ImageAreaElement extends ControlElement {

	public ImageAreaElement(int style) {
		super(style);
	}

	public void processAction(String inputName, EventActionValue inputValue) {
		super.processAction(inputName, inputValue);
		if ("input_selected_event".equals(inputName)) {
			SelectionEvent event = new SelectionEvent(this, inputValue);
			fireWidgetSelected(event);
		}
	}

	private void fireWidgetSelected(SelectionEvent e) {
		EventUtil.fireWidgetSelected(this, e);
	}

	public ImageAreaItemElement getItem(int index) {
		JWTUtil.checkReadPrivilege(this);
		// Whatever child sits at the index is cast, so a child of another type fails with
		// ClassCastException.
		return (ImageAreaItemElement) getChild(index);
	}

	public int getItemCount() {
		JWTUtil.checkReadPrivilege(this);
		return this.getChildrenCount();
	}

	
	public ImageDescriptor getImage() {
		return (ImageDescriptor) getProperty("image");
	}
	
	public void setImage(ImageDescriptor image){
		setProperty("image", image);
	}

	public int getSelection() {
		Object o=getProperty("selection_index");
		// An unset selection_index reads as -1.
		if(o==null){
			return -1;
		}
		return (Integer) o;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}
}
