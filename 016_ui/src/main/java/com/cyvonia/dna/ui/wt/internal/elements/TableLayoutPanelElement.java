/*
 * Backs a panel laid out by a TableLayout. It turns selection actions into SelectionEvent and
 * keeps selection-control, drag-effect and table-editing flags as properties. It also parses
 * comma-separated client input for selected controls, the selected cell rectangle, row heights and
 * column widths. Row-height and column-width input goes straight to the layout and bumps a version
 * counter held in a field, not a property. The editable, resizable and selection-enable flags read
 * as true until set.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.SelectionEvent;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.util.StringUtils;

/**
 * TableLayoutPanel的表示
 */
public class TableLayoutPanelElement
    extends CompositeElement
{
    /**
     * Starts at 0 and goes up once per row-height or column-width input, however many sizes that
     * input carried.
     */
    private int version = 0;
    
    public TableLayoutPanelElement(final int style)
    {
        super(style);
    }
    
    @Override
    public void processAction(final String inputName,
                              final EventActionValue inputValue)
    {
        // The superclass sees every action first; only the selected action produces an event here.
        super.processAction(inputName, inputValue);
        // 选择消息
        if ("input_selected_event".equals(inputName))
        {
            final SelectionEvent e = new SelectionEvent(this, inputValue);
            this.fireWidgetSelected(e);
        }
    }
    
    private void fireWidgetSelected(final SelectionEvent e)
    {
        EventUtil.fireWidgetSelected(this, e);
    }
    
    public void setSelectionControls(final Control[] controls)
    {
        this.setProperty("TABLE_SELECTIONCONTROL", controls);
    }
    
    public Control[] getSelectionControls()
    {
        return (Control[])this.getProperty("TABLE_SELECTIONCONTROL");
    }
    
    public void setDropTargetEnabled(final Boolean enabled)
    {
        this.setProperty("DESIGNER_DROP_TARGET_ENABLED", enabled);
    }
    
    public Boolean isDropTargetEnabled()
    {
        return (Boolean)this.getProperty("DESIGNER_DROP_TARGET_ENABLED");
    }
    
    public void setSelection(final Rectangle rec)
    {
        this.setProperty("DESIGNER_TABLE_SELECTION", rec);
    }
    
    public Rectangle getSelection()
    {
        if (this.getProperty("DESIGNER_TABLE_SELECTION") == null)
        {
            return null;
        }
        return (Rectangle)this.getProperty("DESIGNER_TABLE_SELECTION");
    }
    
    public void setEditable(final Boolean editable)
    {
        this.setProperty("DESIGNER_TABLE_EDITABLE", editable);
    }
    
    public boolean isEditable()
    {
        if (this.getProperty("DESIGNER_TABLE_EDITABLE") == null)
        {
            return true;
        }
        return (Boolean)this.getProperty("DESIGNER_TABLE_EDITABLE");
    }
    
    public void setResizable(final Boolean editable)
    {
        this.setProperty("DESIGNER_TABLE_RESIZABLE", editable);
    }
    
    public void setSelectionEnable(final Boolean selectable)
    {
        this.setProperty("DESIGNER_TABLE_SELECTIONENABLE", selectable);
    }
    
    public boolean isSelectionEnable()
    {
        if (this.getProperty("DESIGNER_TABLE_SELECTIONENABLE") == null)
        {
            return true;
        }
        return (Boolean)this.getProperty("DESIGNER_TABLE_SELECTIONENABLE");
    }
    
    public boolean isResizable()
    {
        if (this.getProperty("DESIGNER_TABLE_RESIZABLE") == null)
        {
            return true;
        }
        return (Boolean)this.getProperty("DESIGNER_TABLE_RESIZABLE");
    }
    
    public void setDragEffectDirections(final int style)
    {
        this.setProperty("DESIGNER_TABLE_DRAGOVEREFFECT_DIRECTIONS", style);
    }
    
    public Integer getDragEffectDirections()
    {
        return (Integer)this.getProperty("DESIGNER_TABLE_DRAGOVEREFFECT_DIRECTIONS");
    }
    
    public void setTableCellsDragEffect(final Boolean[][] array)
    {
        this.setProperty("DESIGNER_TABLE_DRAGOVEREFFECT_ARRAY", array);
    }
    
    /**
     * 拖放效果
     */
    public Boolean[][] getTableCellsDragEffect()
    {
        return (Boolean[][])this.getProperty("DESIGNER_TABLE_DRAGOVEREFFECT_ARRAY");
    }
    
    /**
     * 递增版本标识
     */
    public void setVersion()
    {
        this.version++;
    }
    
    /**
     * 返回当前版本标识
     */
    public int getVersion()
    {
        return this.version;
    }
    
    @Override
    public void processInput(final String inputName, final Object inputValue)
    {
        if (inputName.equals("TABLE_SELECTIONCONTROL"))
        {
            // The value is a comma-separated list of element ids. Each id is resolved through the
            // UI container to its control widget, and an id with no element leaves a null slot.
            // The resulting Control array, not the raw string, is passed to the superclass under
            // the same name.
            final String[] selection = StringUtils.split((String)inputValue, ",");
            final Control[] controls = new Control[selection.length];
            for (int i = 0; i < selection.length; i++)
            {
                final ControlElement c = (ControlElement)this.getUIContainer().getUIElementByEid(selection[i]);
                if (c != null)
                {
                    controls[i] = (Control)c.getWidget();
                }
            }
            super.processInput(inputName, controls);
            return;
        }
        else if (inputName.equals("DESIGNER_TABLE_SELECTION"))
        {
            // An empty string clears the selection. Otherwise four comma-separated integers, such
            // as "1,2,3,4", are passed in order to the Rectangle constructor.
            if ("".equals(inputValue))
            {
                this.setSelection(null);
                return;
            }
            final String[] str = ((String)inputValue).split(",");
            final Rectangle rec = new Rectangle(Integer.parseInt(str[0]),
                    Integer.parseInt(str[1]), Integer.parseInt(str[2]),
                    Integer.parseInt(str[3]));
            this.setSelection(rec);
            return;
        }
        else if (inputName.equals("DESIGNER_TABLE_ROWHEIGHT"))
        {
            // Each entry is a row height by position, and zero leaves that row as it is, so
            // "0,25.5,0" sets only row 1 to 25.5. The panel's layout must be a TableLayout.
            final String[] str = ((String)inputValue).split(",");
            final TableLayout layout = (TableLayout)this.getLayout();
            for (int i = 0; i < str.length; i++)
            {
                final float height = Float.parseFloat(str[i]);
                if (height != 0)
                {
                    layout.setRowHeight(i, height);
                }
            }
            // The version is bumped once after the whole list is applied, even when every entry
            // was zero.
            this.setVersion();
            return;
        }
        else if (inputName.equals("DESIGNER_TABLE_COLUMNWIDTH"))
        {
            // Column widths follow the same rule: a zero entry keeps that column's current width.
            final String[] str = ((String)inputValue).split(",");
            final TableLayout layout = (TableLayout)this.getLayout();
            for (int i = 0; i < str.length; i++)
            {
                final float width = Float.parseFloat(str[i]);
                if (width != 0)
                {
                    layout.setColumnWidth(i, width);
                }
            }
            this.setVersion();
            return;
        }
        super.processInput(inputName, inputValue);
    }
    
    @Override
    public boolean isFocusable()
    {
        return true;
    }
}
