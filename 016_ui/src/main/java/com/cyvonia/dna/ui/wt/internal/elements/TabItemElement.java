/*
 * Tab item that marks layout changes with a timestamp property and, after disposal, clears its
 * parent folder's stored selection if that selection has become stale.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import java.util.Calendar;

public class TabItemElement
    extends ItemElement
{
    public TabItemElement(final int style)
    {
        super(style);
    }
    
    @Override
    public void layout()
    {
        // A fresh timestamp changes the property value between calls.
        this.setProperty("layout_changed", Calendar.getInstance()
            .getTimeInMillis());
    }
    
    @Override
    public void postDispose()
    {
        // 手动维护父容器的选择属性
        final TabFolderElement p = (TabFolderElement)this.getParent();
        if (p.isDisposed())
        {
            return;
        }
        if (p.getChildrenCount() == 0)
        {
            p.setProperty("selection", null);
        }
        else
        {
            final Integer selection = (Integer)p.getProperty("selection");
            // Selection is cleared when it now equals the child count, one past the last child, or
            // when it points at this tab's own slot. Disposal of an already disposed parent skips
            // this bookkeeping entirely.
            if (selection != null
                    && (selection.intValue() == p.getChildrenCount() || p.getChild(selection) == this))
            {
                p.setProperty("selection", null);
            }
        }
        super.postDispose();
    }
}
