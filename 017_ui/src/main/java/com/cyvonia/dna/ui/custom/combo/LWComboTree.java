/*
 * Combo box whose drop-down is a tree built inside the combo's own composite. The tree's selected
 * node and the id and text the combo shows are set together by setSelection, and clear empties
 * both.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.util.StringUtils;

public class LWComboTree extends AbstractCombo {

  private InternalLWTree tree;

  public LWComboTree(Composite parent) {
    this(parent, 0);
  }

  public LWComboTree(Composite parent, int style) {
    super(parent, style);
    tree = new InternalLWTree(getComposite());
    this.tree.setCssClassName("combotree");//$NON-NLS-1$
    // jsFile is inherited from AbstractCombo; tree node clicks and key presses are sent to these
    // two client-side handlers in it.
    this.tree.addClientEventHandler("node_click", jsFile, "handleComboViewClick");
    this.tree.addClientEventHandler("key_down", jsFile, "handleComboViewKeyDown");
  }

  public InternalLWTree getTree() {
    return this.tree;
  }

  /**
   * 设置树的组合框的选中项
   * @param element
   */
  public void setSelection(Object element) {
    if (element != null) {
      LabelProvider labelProvider = tree.getLabelProvider();
      IdProvider idProvider = tree.getIdProvider();
      // The id from the tree's id provider both selects the tree node and becomes the combo's
      // value, while the label provider supplies the visible text.
      String id = idProvider.getElementId(element);
      tree.internalSetSelection(id);
      super.setSelection(id, labelProvider.getText(element));
    } else {
      tree.internalSetSelection(null);
      super.setSelection("", "");
    }

  }

  public void setSelection(String id) {
    // A null or empty id clears the selection; any other id is mapped back to an element so the
    // element overload can derive the label text.
    if (StringUtils.isEmpty(id)) {
      setSelection((Object) null);
    } else {
      setSelection((Object) this.tree.getIdProvider().getElementById(id));
    }
  }

  @Override
  public void clear() {
    // Resets the tree contents as well as the combo's text and description.
    tree.clear();
    setText(null);
    setDescription(null);
  }

}
