/*
 * Wraps LWList for use inside a combo drop-down: the public selection and listener methods all
 * throw UnsupportedOperationException, so only package code can select, through
 * internalSetSelection.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.lightweight.LWList;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.widgets.Composite;

public final class InternalLWList extends LWList {

  public InternalLWList(Composite parent) {
    super(parent, 770);
  }

  public void addSelectionListener(SelectionListener listener) {
    throw createException();
  }

  public void removeSelectionListener(SelectionListener listener) {
    throw createException();
  }

  @Override
  public void setSelection(String[] elementsId) {
    throw createException();
  }

  public void selectAll() {
    throw createException();
  }

  /**
   * Calls super so the throwing override is bypassed; clears first so at most one id stays
   * selected, and null just clears.
   */
  void internalSetSelection(String elementId) {
    super.setSelection((String[]) null);
    if (elementId != null) {
      super.setSelection(new String[] { elementId });
    }
  }

  private UnsupportedOperationException createException() {
    return new UnsupportedOperationException(
        "不支持在下拉列表中使用该方法，请直接使用ComboPanel的相关方法");
  }
}
