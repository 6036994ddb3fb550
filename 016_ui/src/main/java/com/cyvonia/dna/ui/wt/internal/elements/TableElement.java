/*
 * Backs a table whose children are TableItemElement rows. Client actions become selection, check,
 * sort or selection-changing events, and column definitions, header and line settings are stored
 * as properties. A sort request reads its column and direction from the "table_sort_info"
 * property. When no sort listener is registered, sort reorders the rows itself; otherwise the
 * listeners handle it. Selection-changing resolves the target row widget and applies the selection
 * only if listeners leave doIt set.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.CheckEvent;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.SortEvent;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.TableItem;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TableElement
    extends DimensionElement
{
    public TableElement(final int style)
    {
        super(style);
    }
    
    @Override
    public void processAction(final String inputName,
                              final EventActionValue inputValue)
    {
        super.processAction(inputName, inputValue);
        // 选择消息
        if ("input_selected_event".equals(inputName))
        {
            final SelectionEvent e = new SelectionEvent(this, inputValue);
            this.fireWidgetSelected(e);
        }
        else if ("input_check_event".equals(inputName))
        {
            final CheckEvent e = new CheckEvent(this, inputValue);
            this.fireStateChanged(e);
        }
        else if ("input_sorted_event".equals(inputName))
        {
            // The column and direction come from the stored property, not from the action value,
            // in the form "column,direction", so "2,128" sorts column 2 ascending. A value that
            // does not split into exactly two parts is dropped.
            final String sortInfo = (String)this.getProperty("table_sort_info");
            final String[] temp = sortInfo.split(",");
            if (temp == null || temp.length != 2)
            {
                return;
            }
            final int colindex = Integer.parseInt(temp[0]);
            final int direction = Integer.parseInt(temp[1]);
            final SortEvent e = new SortEvent(this, inputValue);
            e.sortedColumnIndex = colindex;
            e.sortedDirection = direction;
            this.fireDataSorted(e);
        }
        // 选择改变消息
        else if ("input_selectionchanging_event".equals(inputName))
        {
            final SelectionChangingEvent e = new SelectionChangingEvent(this,
                    inputValue);
            // custom1 carries the element id of the target row, which is resolved to its TableItem
            // widget for the listeners.
            e.target = (TableItem)((TableItemElement)this.getUIContainer().getUIElementByEid(inputValue.getCustom1())).getWidget();
            this.fireSelectionChanging(e);
        }
    }
    
    private void fireWidgetSelected(final SelectionEvent e)
    {
        EventUtil.fireWidgetSelected(this, e);
    }
    
    protected void fireStateChanged(final CheckEvent e)
    {
        EventUtil.fireStateChanged(this, e);
    }
    
    private void fireSelectionChanging(final SelectionChangingEvent e)
    {
        final TableItem item = (TableItem)e.target;
        // Listeners may veto by clearing doIt; the Table widget selection changes only if it stays
        // true.
        EventUtil.fireSelectionChanging(this, e);
        if (e.doIt)
        {
            final Table tf = (Table)this.getWidget();
            tf.setSelection(item);
        }
    }
    
    private void fireDataSorted(final SortEvent e)
    {
        // With no sort listener the rows are reordered here. Once any sort listener exists,
        // sorting is left entirely to it.
        if (!this.hasListener("sort_listener"))
        {
            this.sort(e.sortedColumnIndex, e.sortedDirection);
        }
        else
        {
            EventUtil.fireDataSorted(this, e);
        }
    }
    
    public int getColumnCount()
    {
        final TableColumn[] columns = this.getColumns();
        // Returning -1 distinguishes a missing column array from an empty one.
        return columns == null ? -1 : columns.length;
    }
    
    public TableColumn[] getColumns()
    {
        return (TableColumn[])this.getProperty("table_columns");
    }
    
    public Integer getHeaderHeight()
    {
        return (Integer)this.getProperty("header_height");
    }
    
    public Boolean getHeaderVisible()
    {
        return (Boolean)this.getProperty("header_visible");
    }
    
    public Integer getItemHeight()
    {
        return (Integer)this.getProperty("header_item_height");
    }
    
    public Boolean getLineVisible()
    {
        return (Boolean)this.getProperty("line_visible");
    }
    
    public String getSortInfo()
    {
        return (String)this.getProperty("table_sort_info");
    }
    
    public void setColumns(final TableColumn[] columns)
    {
        this.setProperty("table_columns", columns);
    }
    
    public void setHeaderHeight(final int height)
    {
        this.setProperty("header_height", height);
    }
    
    public void setHeaderVisible(final Boolean visible)
    {
        this.setProperty("header_visible", visible);
    }
    
    public void setItemHeight(final int height)
    {
        this.setProperty("header_item_height", height);
    }
    
    public void setLineVisible(final Boolean visible)
    {
        this.setProperty("line_visible", visible);
    }
    
    private void sort(final int colindex, final int direction)
    {
        final TableColumn[] columns = this.getColumns();
        // A missing column array, an index past its end, a null column or a table without children
        // leaves the order unchanged. Every child is cast to TableItemElement.
        if (columns == null || columns.length <= colindex)
        {
            return;
        }
        final TableColumn col = columns[colindex];
        if (col == null)
        {
            return;
        }
        final int dataType = col.getDataType();
        final List<UIElement> children = this.getChildren();
        if (children == null)
        {
            return;
        }
        final ArrayList<TableItemElement> list = new ArrayList<TableItemElement>();
        final ArrayList<TableItemElement> empty_list = new ArrayList<TableItemElement>();
        // Rows whose cell in this column is empty are set aside, so they are never compared or
        // parsed. They are placed as a block at the start for ascending order or at the end for
        // descending order.
        for (final UIElement e : children)
        {
            final TableItemElement item = (TableItemElement)e;
            if (StringUtils.isEmpty(item.getText(colindex)))
            {
                empty_list.add(item);
            }
            else
            {
                list.add(item);
            }
        }
        // 冒泡排序，0为字符串类型，1为整数类型；128为升序，1024为降序
        final int size = list.size();
        // Bubble sort with early exit: a pass with no swap ends it. Swaps happen only on strict
        // inequality, so equal rows keep their original order. In an integer column, "10","9"
        // ascending swaps to "9","10"; as strings they would stay put because "10" precedes "9". A
        // non-numeric text in an integer column throws NumberFormatException.
        outer: for (int i = 0; i < size - 1; i++)
        {
            boolean swap = false;
            for (int j = 0; j < size - i - 1; j++)
            {
                final String text1 = list.get(j).getText(colindex);
                final String text2 = list.get(j + 1).getText(colindex);
                if (dataType == 0)
                {
                    if (128 == direction)
                    {
                        if (text1.compareTo(text2) > 0)
                        {
                            this.swap(list, j, j + 1);
                            swap = true;
                        }
                    }
                    else if (1024 == direction)
                    {
                        if (text1.compareTo(text2) < 0)
                        {
                            this.swap(list, j, j + 1);
                            swap = true;
                        }
                    }
                }
                else if (1 == dataType)
                {
                    if (128 == direction)
                    {
                        if (Integer.parseInt(text1) > Integer.parseInt(text2))
                        {
                            this.swap(list, j, j + 1);
                            swap = true;
                        }
                    }
                    else if (1024 == direction)
                    {
                        if (Integer.parseInt(text1) < Integer.parseInt(text2))
                        {
                            this.swap(list, j, j + 1);
                            swap = true;
                        }
                    }
                }
            }
            if (!swap)
            {
                break outer;
            }
        }
        // All rows are detached and then re-added in sorted order, with the empty rows merged in
        // at the side chosen by direction.
        this.removeChildren(false);
        if (128 == direction)
        {
            list.addAll(0, empty_list);
        }
        else if (1024 == direction)
        {
            list.addAll(empty_list);
        }
        for (final TableItemElement item : list)
        {
            this.addChild(item, false);
        }
        // The table is then removed and re-inserted at the same index in its parent, which keeps
        // its position among siblings. This step requires the table to have a parent.
        final UIElement parentElement = this.getParent();
        final int index = parentElement.indexOf(this);
        parentElement.removeChild(index, false);
        parentElement.addChild(this, index, false);
    }
    
    private void swap(final ArrayList<TableItemElement> list,
                      final int index1,
                      final int index2)
    {
        final TableItemElement item = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, item);
    }
    
    @Override
    public boolean isFocusable()
    {
        return true;
    }
}
