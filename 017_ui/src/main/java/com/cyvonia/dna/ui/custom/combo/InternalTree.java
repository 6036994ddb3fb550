/*
 * Locks down a Tree inside a combo drop-down: every public select, deselect, setSelection and
 * listener method declared here throws UnsupportedOperationException. Selection can therefore
 * change only from this package through internalSetSelection, and owners cannot attach their own
 * selection or check listeners.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Tree;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;

public final class InternalTree extends Tree {

  public InternalTree(Composite parent) {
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
  public void setSelection(TreeItem item) {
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
  public void select(TreeItem item) {
    throw this.createException();
  }

  public void select(int[] indices) {
    throw this.createException();
  }

  @Override
  public void select(TreeItem[] items) {
    throw this.createException();
  }

  public void setSelection(int index) {
    throw this.createException();
  }

  public void setSelection(int[] indices) {
    throw this.createException();
  }

  @Override
  public void setSelection(TreeItem[] items) {
    throw this.createException();
  }

  public void selectAll() {
    throw this.createException();
  }

  /**
   * Goes through super.deselectAll and super.select because this class's versions throw;
   * deselecting first keeps at most one item selected, and a null item leaves the tree with no
   * selection.
   */
  void internalSetSelection(TreeItem item) {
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
        "不支持在下拉树中使用该方法，请直接使用ComboPanel的相关方法");
  }
}
