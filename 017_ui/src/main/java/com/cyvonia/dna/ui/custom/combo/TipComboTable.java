/*
 * Drop-down panel that lists content elements as rows of a table with no header and no grid lines.
 * createItem builds one row from an element and its index: it may install the column set on the
 * table, gives the row an id, and fills cell text and images from the table label provider.
 * getSelectionItem reports the first selected row, or null when nothing is selected.
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.IdProvider;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.TableItem;

/**
 * 表格的组合框面板
 *
 */
public class TipComboTable extends AbstractTipComboPanel {

  /**表格的列 */
  private TableColumn columns[];

  /**
   * 构造表格的组合框面板
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列表显示格式提供者
   * @param columns 表格的列
   */
  public TipComboTable(Composite parent, int style, ContentProvider contentProvider, TableLabelProvider labelProvider, TableColumn[] columns) {
    this(parent, style, contentProvider, labelProvider, columns, false);
  }

  /**
   * 构造表格的组合框面板
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列格式提供者
   * @param columns 表格的列
   * @param hasCloseBt 是否有关闭按钮
   */
  public TipComboTable(Composite parent, int style, ContentProvider contentProvider, TableLabelProvider labelProvider, TableColumn[] columns, boolean hasCloseBt) {
    super(parent, style, contentProvider, labelProvider, hasCloseBt);
    this.columns = columns;
    // The null check runs only after the superclass constructor has run and the field is set, so
    // work done by super happens before a null array is rejected.
    if(columns == null) {
      throw new IllegalArgumentException("表格列对象不能为空");
    }
  }

  /**
   * 构造表格的组合框面板
   * @param parent 父节点
   * @param style 风格值
   * @param contentProvider 列表内容提供者
   * @param labelProvider 列格式提供者
   * @param idProvider 项目id提供者
   * @param columns 表格的列
   * @param hasCloseBt 是否有关闭按钮
   */
  public TipComboTable(Composite parent, int style, ContentProvider contentProvider, TableLabelProvider labelProvider, IdProvider idProvider, TableColumn[] columns, boolean hasCloseBt) {
    super(parent, style, contentProvider, labelProvider, idProvider, hasCloseBt);
    this.columns = columns;
    if(columns == null) {
      throw new IllegalArgumentException("表格列对象不能为空");
    }
  }


  @Override    
  protected Table initControl(Composite parent, int style) {
    Table table = new Table(parent, style);
    // With no header row and no lines, the rows read as plain list entries in the drop-down.
    table.setHeaderVisible(false);
    table.setLineVisible(false);
    return table;
  }

  private TableLabelProvider getLabelProvider() {
    // The cast relies on the label provider handed to the constructors, each of which declares it
    // as a TableLabelProvider.
    return (TableLabelProvider)labelProvider;
  }

  @Override
  protected Table getContentControl() {
    return (Table) this.contentControl;
  }

  @Override
  protected void createItem(int i, Object rowElement) {
    // The count is read once, before the columns may be installed, and bounds the cell loop below.
    int columnCount = getContentControl().getColumnCount();
    if (columnCount < 0) {
      getContentControl().setColumns(this.columns);
    }
    TableItem item = new TableItem(getContentControl());
    // With an id provider the row id comes from the element, so a selected row can be matched back
    // to it. Without one the index is used, so i = 3 gives the id "3".
    if (idProvider != null) {
      item.setID(idProvider.getElementId(rowElement));
    } else {
      item.setID(String.valueOf(i));
    }
    // For each column j, text and image are fetched separately and only non-null values are set,
    // so a cell may show text, an image, both or neither.
    for (int j = 0; j < columnCount; j++) {
      String itemText = getLabelProvider().getColumnText(rowElement, j);
      ImageDescriptor itemImage = getLabelProvider().getColumnImage(rowElement, j);
      if (itemText != null) {
        item.setText(j, itemText);
      }
      if (itemImage != null) {
        item.setImage(j, itemImage);
      }
    }
  }

  @Override
  protected Item getSelectionItem() {
    // Only the first selected row is returned; a null or empty selection yields null.
    TableItem[] items = (TableItem[]) getContentControl().getSelection();
    if ((items == null) || (items.length < 1)) {
      return null;
    }
    return items[0];
  }

}
