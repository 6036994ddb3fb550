/*
 * Locks down a List inside a combo drop-down: every public select, deselect, setSelection and
 * listener method declared here throws UnsupportedOperationException. Selection can therefore
 * change only from this package through internalSetSelection, and owners cannot attach their own
 * selection or check listeners.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

public final class InternalList extends List {

  public InternalList(Composite parent) {
    super(parent, 770);
  }

  public void addSelectionListener(SelectionListener l) {
    throw this.createException();
  }

  public void removeSelectionListener(SelectionListener l) {
    throw this.createException();
  }

  public void addCheckListener(CheckListener l) {
    throw this.createException();
  }

  public void removeCheckListener(CheckListener l) {
    throw this.createException();
  }

  @Override
  public void setSelection(ListItem item) {
    throw this.createException();
  }

  public void deselect(int index) {
    throw this.createException();
  }

  public void deselect(int[] indices) {
    throw this.createException();
  }

  public void deselect(int start, int end) {
    throw this.createException();
  }

  @Override
  public void deselectAll() {
    throw this.createException();
  }

  public void select(int index) {
    throw this.createException();
  }

  @Override
  public void select(ListItem item) {
    throw this.createException();
  }

  public void select(int[] indices) {
    throw this.createException();
  }

  @Override
  public void select(ListItem[] items) {
    throw this.createException();
  }

  public void setSelection(int index) {
    throw this.createException();
  }

  public void setSelection(int[] indices) {
    throw this.createException();
  }

  @Override
  public void setSelection(ListItem[] items) {
    throw this.createException();
  }

  public void selectAll() {
    throw this.createException();
  }

  /**
   * Goes through super.deselectAll and super.select because this class's versions throw;
   * deselecting first keeps at most one item selected, and a null item leaves the list with no
   * selection.
   */
  void internalSetSelection(ListItem item) {
    super.deselectAll();
    if (item != null) {
      super.select(item);
    }
  }

  /**
   * Returns a fresh exception for each rejected call, which the caller then throws.
   */
  private UnsupportedOperationException createException() {
    return new UnsupportedOperationException(
        "不支持在下拉列表中使用该方法，请直接使用ComboPanel的相关方法");
  }
}
