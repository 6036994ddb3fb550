/*
 * Selection logic for scrollable elements whose children are the items. The model lives in the
 * "selection_model" property. getSelectionModel creates it on demand, while queries use
 * getSelectionModelOnly and return empty defaults without creating one. Each mutator stores the
 * model back only when the model reports a change. Style bit 4 switches selecting to selectSingle.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.internal.SelectionModel;

import java.util.ArrayList;
import java.util.List;

public abstract class DimensionElement extends ScrollableElement {
	public DimensionElement(int style) {
		super(style);
	}

	/**
	 * Creates and stores a model on first use; the mutating select calls depend on this.
	 */
	public SelectionModel getSelectionModel() {
		SelectionModel sm = (SelectionModel) this.getProperty("selection_model");
		if (sm == null) {
			sm = new SelectionModel(this);
			setSelectionModel(sm);
		}
		return sm;
	}

	public SelectionModel getSelectionModelOnly() {
		return (SelectionModel) this.getProperty("selection_model");
	}

	public void setSelectionModel(SelectionModel model) {
		this.setProperty("selection_model", model);
	}

	/**
	 * Without a model there is nothing to deselect, so no model is created.
	 */
	public void deselect(int index) {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return;
		}
		if (model.deselect(index)) {
			setSelectionModel(model);
		}
	}

	/**
	 * Unlike the index version, this creates a model if none exists yet.
	 */
	public void deselect(UIElement item) {
		SelectionModel model = getSelectionModel();
		if (model.deselect(item)) {
			setSelectionModel(model);
		}
	}

	public void deselectAll() {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return;
		}
		if (model.deselectAll()) {
			setSelectionModel(model);
		}
	}


	public int getItemCount() {
		JWTUtil.checkReadPrivilege(this);
		return getChildrenCount();
	}

	public int getSelectionCount() {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return 0;
		}
		return model.getSelectionCount();
	}

	public int getSelectionIndex() {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return -1;
		}
		return model.getSelectionIndex();
	}

	public int[] getSelectionIndices() {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return new int[0];
		}
		return model.getSelectionIndices();
	}

	public boolean isSelected(int index) {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return false;
		}
		return model.isSelected(index);
	}

	/**
	 * With style bit 4, selectSingle is used; otherwise the index is added to the current
	 * selection.
	 */
	public void select(int index) {
		SelectionModel model = getSelectionModel();
		boolean flag;
		if ((this.getStyle() & 4) != 0)
			flag = model.selectSingle(index);
		else
			flag = model.select(index);
		if (flag)
			setSelectionModel(model);
	}

	public void select(UIElement item) {
		SelectionModel model = getSelectionModel();
		boolean flag;
		if ((this.getStyle() & 4) != 0)
			flag = model.selectSingle(item);
		else
			flag = model.select(item);
		if (flag)
			setSelectionModel(model);
	}

	/**
	 * With style bit 4 only indices[0] is used, and an empty array throws
	 * ArrayIndexOutOfBoundsException; otherwise each index goes through select(int).
	 */
	public void select(int[] indices) {
		if ((this.getStyle() & 4) != 0) {
			select(indices[0]);
			return;
		}
		for (int index : indices)
			select(index);
	}

	/**
	 * A null or empty array is a no-op; with style bit 4 only the first item is selected.
	 */
	public void select(UIElement[] items) {
		if (items == null || items.length <= 0) {
			return;
		}
		if ((this.getStyle() & 4) != 0) {
			select(items[0]);
			return;
		}
		for (UIElement item : items) {
			select(item);
		}
	}

	public void selectAll() {
		SelectionModel model = getSelectionModel();
		if (model.selectAll()) {
			setSelectionModel(model);
		}
	}

	/**
	 * A fresh empty list is returned when no model exists, so callers get no shared state.
	 */
	public List<UIElement> getSelectedList() {
		SelectionModel model = getSelectionModelOnly();
		if (model == null) {
			return new ArrayList<UIElement>();
		}
		return (List<UIElement>) getSelectionModel().getSelectedList();
	}

	/**
	 * Stores the eid of an item; DimensionItemElement.clearSelection clears it when that item is
	 * cleared.
	 */
	public void setLastMouseSelection(String eid) {
		this.setProperty("last_mouse_selection", eid);
	}

	public String getLastMouseSelection() {
		return (String) this.getProperty("last_mouse_selection");
	}
}
