/*
 * Backs a tab folder whose TabItemElement children are its tabs. Size input is accepted as Integer
 * or Double, and client actions become selection, close or selection-changing events. The
 * selection is a tab index in the "selection" property, separate from child indexes. When style
 * bit 0x1000 is set, child 0 is not a tab and tabs begin at child 1, and the selection and index
 * methods account for that offset. Without a window listener, closing disposes the tab directly.
 * Listeners can veto a selection change.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionChangingEvent;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.events.WindowEvent;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.TabItem;

/**
 * 对应{@link TabFolder}的element，子项对应{@link TabItem}
 * 
 */
public class TabFolderElement
    extends ControlElement
{
    public TabFolderElement(final int style)
    {
        super(style);
    }
    
    @Override
    public void processInput(final String inputName, final Object inputValue)
    {
        // 处理TabFolder的大小变动，值可能为Integer或Double
        if ("width".equals(inputName))
        {
            if (inputValue instanceof Integer)
            {
                this.setWidth((Integer)inputValue);
            }
            else if (inputValue instanceof Double)
            {
                // A Double is truncated toward zero, so 120.7 becomes width 120. Width or height
                // input of any other type is ignored and not passed to the superclass.
                final double value = Double.parseDouble(inputValue.toString());
                this.setWidth((int)value);
            }
        }
        else if ("height".equals(inputName))
        {
            if (inputValue instanceof Integer)
            {
                this.setHeight((Integer)inputValue);
            }
            else if (inputValue instanceof Double)
            {
                final double value = Double.parseDouble(inputValue.toString());
                this.setHeight((int)value);
            }
        }
        else
        {
            super.processInput(inputName, inputValue);
        }
    }
    
    @Override
    public void processAction(final String inputName,
                              final EventActionValue inputValue)
    {
        super.processAction(inputName, inputValue);
        // 选中消息
        if ("input_selected_event".equals(inputName))
        {
            final SelectionEvent e = new SelectionEvent(this, inputValue);
            this.fireWidgetSelected(e);
        }
        // 关闭消息
        else if ("input_window_event".equals(inputName))
        {
            final WindowEvent e = new WindowEvent(this, inputValue);
            this.fireWindowClosing(e);
        }
        // 选择改变消息
        else if ("input_selectionchanging_event".equals(inputName))
        {
            final SelectionChangingEvent e = new SelectionChangingEvent(this,
                    inputValue);
            // custom1 carries the element id of the target tab. It is resolved through the UI
            // container to the TabItemElement and then to its TabItem widget, so listeners see the
            // widget rather than the element.
            e.target = (TabItem)((TabItemElement)this.getUIContainer().getUIElementByEid(inputValue.getCustom1())).getWidget();
            this.fireSelectionChanging(e);
        }
    }
    
    private void fireWidgetSelected(final SelectionEvent e)
    {
        EventUtil.fireWidgetSelected(this, e);
    }
    
    private void fireWindowClosing(final WindowEvent e)
    {
        final TabItem item = (TabItem)e.item;
        // Without a registered window listener the tab is disposed at once and no event is fired;
        // otherwise the listeners receive the event and closing is left to them.
        if (!this.hasListener("window_listener"))
        {
            item.dispose();
            return;
        }
        EventUtil.fireWindowClosing(this, e);
    }
    
    private void fireSelectionChanging(final SelectionChangingEvent e)
    {
        final TabItem item = (TabItem)e.target;
        // Listeners run first and may clear doIt. Only if it stays true does the target tab become
        // the selection of the TabFolder widget.
        EventUtil.fireSelectionChanging(this, e);
        if (e.doIt)
        {
            final TabFolder tf = (TabFolder)this.getWidget();
            tf.setSelection(item);
        }
    }
    
    public TabItemElement getSelection()
    {
        // Returns null when there is no selection. Otherwise the tab index becomes a child index
        // by adding one when bit 0x1000 is set, so tab 0 maps to child 1.
        if (this.getSelectionIndex() == -1)
        {
            return null;
        }
        else
        {
            if ((this.getStyle() & 0x1000) != 0)
            {
                // 0位置被占用，选项从1开始
                return (TabItemElement)this.getChild(this.getSelectionIndex()
                    + 1);
            }
            else
            {
                return (TabItemElement)this.getChild(this.getSelectionIndex());
            }
        }
    }
    
    public int getSelectionIndex()
    {
        final Integer selection = this._getSelectionIndex();
        // With no stored selection, the first tab counts as selected whenever any tab exists. With
        // bit 0x1000 set and three children this gives 0; with only the one reserved child it
        // gives -1.
        if (selection == null)
        {
            int minCount = 0;
            if ((this.getStyle() & 0x1000) != 0)
            {
                minCount = 1;
            }
            return this.getChildrenCount() == minCount ? -1 : 0;
        }
        else
        {
            return selection;
        }
    }
    
    public Integer _getSelectionIndex()
    {
        return (Integer)this.getProperty("selection");
    }
    
    public void setSelection(final int index)
    {
        this.setProperty("selection", index);
    }
    
    @Override
    public void clear()
    {
        // With bit 0x1000 set, only TabItemElement children are removed. The loop walks from the
        // end so removals do not shift children not yet visited, and the reserved child stays.
        if ((this.getStyle() & 0x1000) != 0)
        {
            JWTUtil.checkWritePrivilege(this);
            if (this.children != null)
            {
                for (int i = this.children.size() - 1; i >= 0; i--)
                {
                    final UIElement e = this.children.get(i);
                    if (e instanceof TabItemElement)
                    {
                        this.removeChild(e);
                    }
                }
            }
        }
        else
        {
            super.clear();
        }
    }
    
    public int xIndexOf(final UIElement item)
    {
        // Reverses the offset in getSelection: a tab at child 3 gives 2 when bit 0x1000 is set.
        // Null gives -1, and an element that is not a TabItemElement fails the cast.
        if (item == null)
        {
            return -1;
        }
        if ((this.getStyle() & 0x1000) != 0)
        {
            return this.indexOf((TabItemElement)item) - 1;
        }
        else
        {
            return this.indexOf((TabItemElement)item);
        }
    }
    
    /**
     * 设置最小的头部组件宽度
     * @param size
     */
    public void setMinHeaderCompositeSize(final int size)
    {
        this.setProperty("minimum_width", size);
    }
    
    @Override
    public boolean isFocusable()
    {
        return true;
    }
    
    // 获取最小的头部组件宽度
    public Integer getMinHeaderCompositeSize()
    {
        return (Integer)this.getProperty("minimum_width");
    }
    
    /**
     * 设置内部边界
     * @param border
     */
    public void setInnerBorder(final CBorder border)
    {
        this.setProperty("i_border", border);
    }
    
    /**
     * 获取内部边界
     */
    public CBorder getInnerBorder()
    {
        return (CBorder)this.getProperty("i_border");
    }
}
