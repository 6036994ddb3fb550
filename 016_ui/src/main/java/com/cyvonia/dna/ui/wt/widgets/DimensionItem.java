/*
 * Base for items that live in a Dimension, or nested under another item of the same type, and
 * carry checked, grayed and selected state. Its overrides of the move operations keep a selected
 * item selected: they take the item out of the selection, perform the move in the superclass, then
 * reselect it. Disposal clears the item's selection first.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.elements.DimensionItemElement;

public abstract class DimensionItem<TItem extends DimensionItem<TItem>> extends Item {
	private DimensionItemElement e;

	public DimensionItem(Dimension<TItem> parent, int style) {
		this(parent, style,  -1);
	}

	public DimensionItem(Dimension<TItem> parent, int style, int index) {
		super(parent, style, index);
		e = (DimensionItemElement)this.getUIElement();
	}

	public DimensionItem(TItem parent, int style, int index) {
		super(parent, style, index);
		e = (DimensionItemElement)this.getUIElement();
	}

	public boolean getChecked(){
		Boolean temp = e.getChecked();
		// An unset checked state reads as false; getGrayed follows the same rule.
		return (temp == null) ? false : temp;
	}

	public void setChecked(Boolean value){
		e.setChecked(value);
		// Setting the checked state from code processes the same input_check_event as user input.
		// Setting grayed fires no event.
		this.fireProcessAction("input_check_event", null);
	}

	public boolean getGrayed(){
		Boolean temp = e.getGrayed();
		return (temp == null) ? false : temp;
	}

	public void setGrayed(Boolean grayed){
		e.setGrayed(grayed);
	}

	@Override
	public void dispose() {
		// Repeated dispose calls return early, so selection clearing and superclass disposal
		// happen once.
		if(this.isDisposed())return;
		e.clearSelection();
		super.dispose();
	}

	@Override
	public void setEnabled(Boolean enabled){
		super.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public boolean moveFirst(){
		JWTUtil.checkWritePrivilege(this.element);
		UIElement srcElement = this.getUIElement();
		// Selection is captured before the move and restored afterwards. Between those steps the
		// item is deselected, so the move happens while it is out of the selection.
		boolean isSelected = e.isSelected();
		if(isSelected) {
			e.deselect(srcElement);
		}
		boolean isOK = super.moveFirst();
		if(isSelected) {
			e.select(srcElement);
		}
		return isOK;
	}

	@Override
	public boolean moveBefore(Widget target){
		JWTUtil.checkWritePrivilege(this.element);
		if(target == null){
			// A null target moves the item to the end.
			return this.moveLast();
		}
		UIElement srcElement = this.getUIElement();
		boolean isSelected = e.isSelected();
		if(isSelected) {
			e.deselect(srcElement);
		}
		boolean isOK = super.moveBefore(target);
		if(isSelected) {
			e.select(srcElement);
		}
		return isOK;	
	}

	@Override
	public boolean moveAfter(Widget target){
		JWTUtil.checkWritePrivilege(this.element);
		if(target == null){
			// A null target moves the item to the front, the mirror of moveBefore.
			return this.moveFirst();
		}
		boolean isSelected = e.isSelected();
		UIElement srcElement = this.getUIElement();
		if(isSelected) {
			e.deselect(srcElement);
		}
		boolean isOK = super.moveAfter(target);
		if(isSelected) {
			e.select(srcElement);
		}
		return isOK;
	}

	@Override
	public boolean moveLast(){
		JWTUtil.checkWritePrivilege(this.element);
		UIElement srcElement = this.getUIElement();
		boolean isSelected = e.isSelected();
		if(isSelected) {
			e.deselect(srcElement);
		}
		boolean isOK = super.moveLast();
		if(isSelected) {
			e.select(srcElement);
		}
		return isOK;
	}

}
