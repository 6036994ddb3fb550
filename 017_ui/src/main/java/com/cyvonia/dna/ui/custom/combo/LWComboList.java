/*
 * Provides a combo whose drop-down is an InternalLWList. setSelection turns an element into an id
 * with the list's IdProvider and into text with its LabelProvider, marks it in the list, then
 * passes both to AbstractCombo.setSelection; the String overload first maps an id back to an
 * element.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.util.StringUtils;

public class LWComboList extends AbstractCombo {

  /**
   * The field initializer runs after the super constructor, so the combo's composite already
   * exists when the list is created in it.
   */
  private InternalLWList list = new InternalLWList(this.getComposite());

  public LWComboList(final Composite parent) {
    this(parent, 0);
  }

  public LWComboList(final Composite parent, final int style) {
    super(parent, style);
    this.list.setCssClassName("combolist");

    this.list.addClientEventHandler("node_click", this.jsFile,
      "handleComboViewClick");
    this.list.addClientEventHandler("key_down", this.jsFile,
      "handleComboViewKeyDown");
  }

  public InternalLWList getList() {
    return this.list;
  }

  public void setSelection(Object element) {
    if (element != null) {
      LabelProvider labelProvider = this.list.getLabelProvider();
      IdProvider idProvider = this.list.getIdProvider();

      String id = idProvider.getElementId(element);
      this.list.internalSetSelection(id);
      super.setSelection(id, labelProvider.getText(element));
    } else {
      this.list.internalSetSelection((String) null);
      super.setSelection("", "");
    }
  }

  /**
   * An empty id clears the selection, as does an id the lookup maps to null.
   */
  public void setSelection(String id) {
    if (StringUtils.isEmpty(id)) {
      this.setSelection((Object) null);
    } else {
      this.setSelection((Object) this.list.getIdProvider().getElementById(id));
    }
  }

  @Override
  public void clear() {
    this.list.clear();
    this.setText(null);
  }
}
