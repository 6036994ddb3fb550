/*
 * Supplies the list-based content of a tip combo panel: the base class receives the providers and
 * close-button flag, while this class creates the list widget, adds one ListItem per row element
 * through createItem, and reports the first selected item. Each item's ID comes from the
 * idProvider when one is set, otherwise from the row index.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

/**
 * 列表的组合框面板
 *
 */
public class TipComboList extends AbstractTipComboPanel {

  /**
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列表显示格式提供者
   */
  public TipComboList(Composite parent, int style, ContentProvider contentProvider, LabelProvider labelProvider) {
    // Same as the five-argument form, without a close button.
    this(parent, style, contentProvider, labelProvider, false);
  }

  /**
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列表显示格式提供者
   * @param hasCloseBt 是否有关闭按钮
   */
  public TipComboList(Composite parent, int style, ContentProvider contentProvider, LabelProvider labelProvider, boolean hasCloseBt) {
    super(parent, style, contentProvider, labelProvider, hasCloseBt);
  }

  /**
   * 构造列表的组合框面板
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列表显示格式提供者
   * @param idProvider 项目id提供者
   * @param hasCloseBt 是否有关闭按钮
   */
  public TipComboList(Composite parent, int style, ContentProvider contentProvider, LabelProvider labelProvider, IdProvider idProvider, boolean hasCloseBt) {
    super(parent, style, contentProvider, labelProvider, idProvider, hasCloseBt);

  }

  @Override
  protected List initControl(Composite parent, int style) {
    return new List(parent, 512);
  }

  @Override
  protected void createItem(int i, Object rowElement) {
    String itemText = labelProvider.getText(rowElement);
    ImageDescriptor itemImage = labelProvider.getImage(rowElement);
    ListItem item = new ListItem(getContentControl());
    // The ID falls back to the row index as text, so row 3 gets "3"; IDs from idProvider are used
    // as returned.
    if (idProvider != null) {
      item.setID(idProvider.getElementId(rowElement));
    } else {
      item.setID(String.valueOf(i));
    }
    // A null label or image leaves that property of the item unset rather than passing null on.
    if (itemText != null) {
      item.setText(itemText);
    }

    if (itemImage != null) {
      item.setImage(itemImage);
    }

  }

  @Override
  protected List getContentControl() {
    // The cast relies on contentControl holding the List built by initControl.
    return (List) this.contentControl;
  }

  @Override
  protected Item getSelectionItem() {
    ListItem[] items = (ListItem[]) getContentControl().getSelection();
    // A null or empty selection yields null; with several items selected only the first is
    // returned.
    if ((items == null) || (items.length < 1)) {
      return null;
    }
    return items[0];
  }

}
