/*
 * Item inside a dimension element. It holds checked and grayed flags, with null stored as false,
 * and hands selection work to its nearest DimensionElement ancestor. clearSelection removes this
 * item and all of its descendants from that ancestor's model.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.SelectionModel;

import java.util.List;

public abstract class DimensionItemElement extends ItemElement {
	public DimensionItemElement(int style) {
		super(style);
	}
	
	public Boolean getChecked() {
		return (Boolean) this.getProperty("checked");
	}

	public void setChecked(Boolean value) {
		if (value == null) {
			value = Boolean.FALSE;
		}
		this.setProperty("checked", value);
	}

	public Boolean getGrayed() {
		return (Boolean)this.getProperty("check_grayed");
	}

	public void setGrayed(Boolean grayed) {
		if (grayed == null) {
			grayed = Boolean.FALSE;
		}
		this.setProperty("check_grayed", grayed);
	}
	
	/**
	 * Needs write privilege and a DimensionElement ancestor. The last-mouse-selection mark is
	 * cleared even when no model exists. The model is stored back only if the count fell; a count
	 * of 3 with this item and one child selected drops to 1 and is stored.
	 */
	public void clearSelection() {
		JWTUtil.checkWritePrivilege(this);

		DimensionElement parent = getParentDimension();
		if (this.getEid().equals(parent.getLastMouseSelection())) {
			parent.setLastMouseSelection(null);
		}
		
		SelectionModel model = parent.getSelectionModelOnly();
		if (model == null) {
			return;
		}

		int selectionCount = model.getSelectionCount();
		if (selectionCount == 0) {
			return;
		}
		
		recursiveClearSelection(model);
		if (model.getSelectionCount() < selectionCount) {
			parent.setSelectionModel(model);
		}
	}
	
	/**
	 * Deselects this item and then recurses into each child, which must be a DimensionItemElement.
	 */
	private void recursiveClearSelection(SelectionModel model) {
		if (model != null) {
			if (model.isSelected(this)) {
				model.deselect(this);
			}
		}
		if (getChildrenCount() > 0) {
			List<UIElement> list = getChildren();
			for (UIElement child : list) {
				((DimensionItemElement) child).recursiveClearSelection(model);
			}
		}
	}
	
	/**
	 * Walks up the parents and returns null if no DimensionElement is found.
	 */
	private DimensionElement getParentDimension() {
		UIElement parent = this.getParent();
		while (parent != null) {
			if (parent instanceof DimensionElement) {
				break;
			}
			parent = parent.getParent();
		}
		return (DimensionElement) parent;
	}
	
	public void select(UIElement item){
		getParentDimension().select(item);
	}
	public void deselect(UIElement item){
		getParentDimension().deselect(item);
	}
	/**
	 * Uses the ancestor's selected list, so without a model the result is false.
	 */
	public boolean isSelected() {
		if(getParentDimension().getSelectedList()==null){
			return false;
		}else if(getParentDimension().getSelectedList().contains(this)){
			return true;
		}
		return false;
	}
}
