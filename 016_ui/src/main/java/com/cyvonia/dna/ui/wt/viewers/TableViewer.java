/*
 * Shows the elements from a content provider as rows of a Table, with one TableItem per element
 * and column text and images taken from a TableLabelProvider. setInput drives the main path: it
 * clears the table, asks the content provider for the input's elements and appends them through
 * add and insert. Each insert creates the item, records the element in the inherited
 * element-to-item mapping and in listMap, then fills the row through updateNode. Selection,
 * checked and grayed calls go from element to item through findItem or findItems, and from item
 * back to element through the item's data. listMap and the item mapping must change together, as
 * insert, update and remove do.
 */
package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.util.CustomHashtable;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.TableItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 此表结构化查看器为类型为TableViewer提供了标准实现。
 * 此类封装了Table，用于用户放置查看器的标签，图片等等。
 */
public class TableViewer extends AbstractViewer {
    /**
     * 表控件。
     */
    protected Table table;
    /**
     * Elements in row order, kept parallel to the table rows: insert adds at the item's index,
     * remove drops the element, and setInput clears it. getElementAt and indexOf read from it.
     */
    List listMap = new ArrayList();

    /**
     * 创建一个TableViewer，并使用默认风格初始化表。
     * 
     * @param parent 父控件
     */
    public TableViewer(Composite parent) {
        // Delegates to the two-argument constructor with a fixed default style for the Table.
        this(parent, 770);
    }

    /**
     * 创建一个TableViewer，并使用给定的参数初始化表。
     * 
     * @param parent 父控件
     * @param style 表风格
     */
    public TableViewer(Composite parent, int style) {
        table = new Table(parent, style);
    }

    /**
     * 使用指定的表控件去创建一个TableViewer。
     * 
     * @param table 表控件
     */
    public TableViewer(Table table) {
        this.table = table;
    }

    /**
     * 获取表控件。
     * 
     * @return 表控件
     */
    public Table getTable() {
        return table;
    }

    /**
     * 设置表查看器的标签提供器。
     * <p>
     * 注意：此方法抛出IllegalArgumentException假如给定的标签提供器不是TableLabelProvider类型。
     * </p>
     * 
     * @param labelProvider 标签提供器
     */
    public void setLabelProvider(LabelProvider labelProvider) {
        // Only a TableLabelProvider is accepted because updateLabel casts the provider to that
        // type for every row.
        if (labelProvider instanceof TableLabelProvider) {
            super.setLabelProvider(labelProvider);
        } else {
            throw new IllegalArgumentException(
                    "TableViewer的标签提供器类型必须是TableLabelProvider");
        }
    }

    /**
     * 获取查看器的控件。
     * 
     * @return 表查看器的表控件
     */
    public Control getControl() {
        return table;
    }

    /**
     * 获取此查看器的根输入。
     * 
     * @return 根输入
     */
    public Object getInput() {
        return input;
    }

    /**
     * 获取选中的元素。
     * 
     * @return 所有选中的元素
     */
    public Object[] getSelections() {
        // The HashSet merges rows that carry the same data, so the result may be shorter than the
        // selection and its order need not follow the table's rows.
        Set selection = new HashSet();
        TableItem[] items = table.getSelection();
        if (items.length == 0) {
            return new Object[0];
        }
        for (int i = 0; i < items.length; i++) {
            Object obj = items[i].getData();
            selection.add(obj);
        }
        return selection.toArray();
    }

    /**
     * 设置选中的元素。
     * 
     * @param selection 需要选中的元素。
     */
    public void setSelections(Object[] selection) {
        // Any earlier selection is cleared first, so a null or empty array leaves nothing
        // selected.
        table.deselectAll();
        if (selection == null || selection.length == 0) {
            return;
        }
        // Null entries are skipped, and table.select is called once per element, so the rows of
        // all elements add up to one combined selection.
        for (int i = 0; i < selection.length; i++) {
            Object element = selection[i];
            if (element == null) {
                continue;
            }
            TableItem[] items = this.convertItems(this.findItems(element));
            table.select(items);
        }
    }

    /**
     * 获取当前选择的元素。
     * <p>
     * 注意：表查看器同时允许多选，此方法只返回第一行的节点。要返回所有选中的节点使用方法：getSelections()
     * </p>
     * 
     * @return 当前选择的元素
     */
    public Object getSelection() {
        TableItem[] items = table.getSelection();
        if (items.length == 0) {
            return null;
        }
        return items[0].getData();
    }

    /**
     * 设置选择元素。假如数据为空，则清除当前的选择。
     * 
     * @param selection 需要选中的元素
     */
    public void setSelection(Object selection) {
        // Unlike setSelections, only one element is taken here, and table.setSelection then
        // applies all the rows mapped to it.
        table.deselectAll();
        if (selection == null) {
            return;
        }
        TableItem[] items = this.convertItems(this.findItems(selection));
        table.setSelection(items);
    }

    /**
     * Casts each widget to TableItem; a widget of any other type makes the cast throw a
     * ClassCastException.
     */
    private TableItem[] convertItems(Widget[] widgets) {
        int len = widgets.length;
        TableItem[] items = new TableItem[len];
        for (int i = 0; i < len; i++) {
            items[i] = (TableItem) widgets[i];
        }
        return items;
    }

    /**
     * 重新刷新表查看器的全部内容。
     */
    public void refresh() {
        // Rebuilds every row from the stored input. Checked or grayed states set directly on items
        // are not kept, and new rows get only what the providers return.
        this.setInput(input);
    }

    /**
     * 设置此查看器的输入。
     * 
     * @param input 此查看器的新输入
     */
    public void setInput(Object input) {
        // The order matters: providers are checked, the table and listMap are emptied, and the
        // input is stored before any elements are fetched for it.
        checkProvider();
        table.clear();
        listMap.clear();
        this.input = input;
        Object[] elements = this.getContentProvider().getElements(input);
        // The new mapping is sized at twice the element count, or 5 when the provider returns
        // null. For example, 10 elements give a capacity of 20.
        elementsMap = this.newHashtable(elements == null ? 5
                : elements.length * 2);
        // A null element array returns early inside add, which leaves the table empty.
        this.add(elements);
    }

    /**
     * 获取在此表查看器中元素的选中状态。
     * 
     * @param element 需要获取的元素
     * @return true：对于选中的元素；false：对于未选中的节点和给定的元素不在当前查看器
     */
    public boolean getChecked(Object element) {
        // Returns false both for an unchecked row and for an element with no TableItem.
        Widget widget = this.findItem(element);

        if (widget instanceof TableItem) {
            return ((TableItem) widget).getChecked();
        }
        return false;
    }

    /**
     * 获取所有选中的节点。
     * 
     * @return 表查看器中所有选中的节点
     */
    public Object[] getCheckedElements() {

        // Walks rows in table order, so the checked elements come back in display order, including
        // a null data value if such a row is checked.
        TableItem[] children = getTable().getItems();
        ArrayList list = new ArrayList(children.length);
        for (int i = 0; i < children.length; i++) {
            TableItem item = children[i];

            if (item.getChecked()) {
                list.add(item.getData());
            }
        }
        return list.toArray();
    }

    /**
     * 获取在此表查看器中元素的灰色选中状态。
     * 
     * @param element 需要获取的元素
     * @return true：对于灰色选中的元素；false：对于未选中的节点和给定的元素不在当前查看器
     */
    public boolean getGrayed(Object element) {
        Widget widget = this.findItem(element);

        if (widget instanceof TableItem) {
            return ((TableItem) widget).getGrayed();
        }
        return false;
    }

    /**
     * 获取所有灰色选中的节点。
     * 
     * @return 表查看器中所有灰色选中的节点
     */
    public Object[] getGrayedElements() {
        TableItem[] children = getTable().getItems();
        List list = new ArrayList(children.length);
        for (int i = 0; i < children.length; i++) {
            TableItem item = children[i];

            if (item.getGrayed()) {
                list.add(item.getData());
            }
        }
        return list.toArray();
    }

    /**
     * 设置元素的选中状态。
     * 
     * @param element 需要设置选中状态
     * @param state true：选中状态；false：未选中状态
     * @return true：元素选中状态设置成功；false：元素选中状态失败
     */
    public boolean setChecked(Object element, boolean state) {
        if (element == null) {
            return false;
        }
        Widget widget = this.findItem(element);

        if (widget instanceof TableItem) {
            ((TableItem) widget).setChecked(state);
            return true;
        }
        return false;
    }

    /**
     * 设置所有选中的节点。
     * 
     * @param elements 需要被选中的元素的数组
     */
    public void setCheckedElements(Object[] elements) {
        if (elements == null) {
            return;
        }

        // Builds a lookup of the wanted elements sized 2n+1, so 4 elements give 9. Each row with
        // non-null data ends up checked exactly when its data is in the lookup, and rows not
        // listed are unchecked.
        CustomHashtable set = this
                .newHashtable(elements.length * 2 + 1);
        for (int i = 0; i < elements.length; i++) {
            set.put(elements[i], elements[i]);
        }

        TableItem[] items = getTable().getItems();
        for (int i = 0; i < items.length; i++) {
            TableItem item = items[i];
            Object element = item.getData();
            if (element != null) {
                boolean check = set.containsKey(element);
                // setChecked is only called when the state changes; rows whose data is null are
                // never touched.
                if (item.getChecked() != check) {
                    item.setChecked(check);
                }
            }
        }
    }

    /**
     * 设置元素的灰色选中状态。
     * 
     * @param element 需要设置灰色选中状态
     * @param state true：灰色选中状态；false：非灰色选中状态
     * @return true：元素灰色选中状态设置成功；false：元素灰色选中状态失败
     */
    public boolean setGrayed(Object element, boolean state) {
        if (element == null) {
            return false;
        }
        Widget widget = this.findItem(element);

        if (widget instanceof TableItem) {
            ((TableItem) widget).setGrayed(state);
            return true;
        }
        return false;
    }

    /**
     * 设置所有灰色选中的节点。
     * 
     * @param elements 需要被灰色选中的元素的数组
     */
    public void setGrayedElements(Object[] elements) {
        if (elements == null) {
            return;
        }
        // Works like setCheckedElements but for the grayed state: listed rows become grayed, and
        // other rows with non-null data are cleared.
        CustomHashtable set = this
                .newHashtable(elements.length * 2 + 1);
        for (int i = 0; i < elements.length; i++) {
            set.put(elements[i], elements[i]);
        }
        TableItem[] items = getTable().getItems();
        for (int i = 0; i < items.length; i++) {
            TableItem item = items[i];
            Object element = item.getData();
            if (element != null) {
                boolean gray = set.containsKey(element);
                if (item.getGrayed() != gray) {
                    item.setGrayed(gray);
                }
            }
        }
    }

    /**
     * 获取此表的子节点的使用元素。
     * 
     * @param index 子节点的下标
     * @return 使用元素
     */
    public Object getElementAt(int index) {
        // Indexes into listMap rather than the table. Outside 0 to size-1 it returns null; with 3
        // rows, index 3 gives null.
        if (index > -1 && index < listMap.size()) {
            return listMap.get(index);
        }
        return null;
    }

    /**
     * 更新使用元素的节点
     * 
     * @param obj 业务元素
     */
    public void update(Object obj) {
        if (obj == null) {
            return;
        }
        // Finds every row for the object, stores the passed object as each row's data and redraws
        // it from the providers.
        Widget[] widgets = this.findItems(obj);
        if (widgets.length == 0) {
            return;
        }

        Object oldObj = widgets[0].getData();
        for (Widget widget : widgets) {
            TableItem item = (TableItem) widget;
            item.setData(obj);
            updateNode(obj, item);
        }
        // When the passed object is a different instance from the data held by the first row, the
        // old instance is unmapped and every row is mapped to the new one.
        if (obj != oldObj) {
            this.unmapElement(oldObj);
            for (int i = 0; i < widgets.length; i++) {
                this.mapElement(obj, widgets[i]);
            }

        }
    }

    /**
     * 更新表查看器所有元素。
     */
    public void update() {
        // Redraws each row from the data it already holds, without changing the mapping or
        // listMap.
        for (int i = 0; i < table.getItemCount(); i++) {
            TableItem item = table.getItem(i);
            Object element = item.getData();
            updateNode(element, item);
        }
    }

    /**
     * 添加指定的选择事件监听器。
     * 
     * @param listener 选择事件监听器
     */
    public void addSelectionListener(SelectionListener listener) {
        table.addSelectionListener(listener);

    }

    /**
     * 移除指定的选择事件监听器。
     * 
     * @param listener 选择事件监听器
     */
    public void removeSelectionListener(SelectionListener listener) {
        table.removeSelectionListener(listener);

    }

    /**
     * 添加指定的节点选中事件监听器，当节点选中状态改变时通知监听器。
     * 
     * @param listener 节点选中事件监听器
     */
    public void addCheckListener(CheckListener listener) {
        table.addCheckListener(listener);
    }

    /**
     * 移除指定的节点选中事件监听器，当节点选中状态改变时通知监听器。
     * 
     * @param listener 节点选中事件监听器
     */
    public void removeCheckListener(CheckListener listener) {
        table.removeCheckListener(listener);
    }

    public void add(Object element) {
        this.add(new Object[] { element });
    }

    public void add(Object[] elements) {
        if (elements == null) {
            return;
        }
        // The start index is read once before the loop. With 3 rows and 2 new elements, they go in
        // at indexes 3 and 4.
        int index = table.getItemCount();
        for (int i = 0; i < elements.length; i++) {
            Object element = elements[i];
            this.insert(element, index + i);
        }
    }

    public void insert(Object element, int index) {
        // Creates the row at the given index, and listMap.add at the same index keeps both lists
        // in step. An index above the current size makes listMap.add throw
        // IndexOutOfBoundsException.
        TableItem item = new TableItem(table, 0, index);
        item.setData(element);
        this.mapElement(element, item);
        listMap.add(index, element);
        // Labels are filled only after the data and mapping are set.
        updateNode(element, item);
    }

    protected int indexOf(Object element) {
        // Uses equals when no comparer is set, and comparer.equals otherwise. Either way it
        // returns -1 when the element is absent.
        if (getComparer() == null) {
            return listMap.indexOf(element);
        }
        for (int i = 0; i < listMap.size(); i++) {
            if (comparer.equals(element, listMap.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public void remove(Object element) {
        if (element == null) {
            return;
        }
        // Returns quietly when the element is not in listMap or has no rows.
        if (indexOf(element) == -1) {
            return;
        }
        Widget[] widgets = this.findItems(element);
        if (widgets.length == 0) {
            return;
        }
        for (Widget widget : widgets) {
            TableItem item = (TableItem) widget;
            // Each row's data is cleared before it is disposed.
            item.setData(null);
            item.dispose();
        }
        // List.remove(Object) drops only the first entry equal to the element.
        listMap.remove(element);
        this.unmapElement(element);
    }

    public void remove(Object[] elements) {
        if (elements == null || elements.length == 0) {
            return;
        }
        for (int i = 0; i < elements.length; i++) {
            Object element = elements[i];
            this.remove(element);
        }
    }

    private void updateNode(Object element, TableItem item) {
        // Refreshes in a fixed order: labels, client data, then check state.
        if (item == null) {
            return;
        }
        updateLabel(element, item);
        updateClientData(element, item);
        updateCheckedProperty(element, item);
    }

    private void updateLabel(Object element, TableItem item) {
        // For each column, only non-null images and texts are applied, so a null keeps the cell's
        // previous value. A table with zero columns gets no labels.
        int colums = table.getColumnCount();
        TableLabelProvider tl = (TableLabelProvider) this.getLabelProvider();
        for (int i = 0; i < colums; i++) {
            if (tl.getColumnImage(element, i) != null)
                item.setImage(i, tl.getColumnImage(element, i));
            if (tl.getColumnText(element, i) != null)
                item.setText(i, tl.getColumnText(element, i));
        }
    }

    private void updateClientData(Object element, TableItem item) {
        // Client data is set only when a client data provider exists.
        if (clientDataProvider != null) {
            item.setClientData(clientDataProvider.getClientData(element));
        }
    }

    private void updateCheckedProperty(Object element, TableItem item) {
        // 只有带复选框风格的表才处理选中状态
        if ((table.getStyle() & 0x20) == 0)
            return;

        // The provider can only turn checked or grayed on here. A false answer leaves the item's
        // current state as it is.
        if (checkedProvider != null) {
            if (checkedProvider.getChecked(element))
                item.setChecked(true);
            if (checkedProvider.getGrayed(element))
                item.setGrayed(true);
        }
    }
}
