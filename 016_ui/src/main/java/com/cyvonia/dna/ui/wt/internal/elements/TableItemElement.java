/*
 * Table row whose per-column text and image live in a Cell array stored as the "tableitem_cells"
 * property, sized by a cell count held in a plain field. Reads and writes go through
 * getCellByIndex, which creates the array on first in-range access. Writers then store the array
 * again through setCells.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;

public class TableItemElement
    extends DimensionItemElement
{
    /**
     * Number of columns this row accepts. Any indexed read or write outside 0 to cellCount-1
     * yields null or is ignored.
     */
    private int cellCount;
    
    public TableItemElement(final int style)
    {
        super(style);
    }
    
    public Cell[] getCells()
    {
        return (Cell[])this.getProperty("tableitem_cells");
    }
    
    public void setCells(final Cell[] cells)
    {
        this.setProperty("tableitem_cells", cells);
    }
    
    @Override
    public ImageDescriptor getImage()
    {
        return this.getImage(0);
    }
    
    public ImageDescriptor getImage(final int index)
    {
        JWTUtil.checkReadPrivilege(this);
        final Cell cell = this.getCellByIndex(index);
        return cell == null ? null : cell.getImage();
    }
    
    @Override
    public String getText()
    {
        return this.getText(0);
    }
    
    public String getText(final int index)
    {
        // Returns null both for an index outside the cell count and for a column whose cell was
        // never set.
        JWTUtil.checkReadPrivilege(this);
        final Cell cell = this.getCellByIndex(index);
        return cell == null ? null : cell.getText();
    }
    
    @Override
    public void setImage(final ImageDescriptor image)
    {
        this.setImage(0, image);
    }
    
    public void setImage(final int index, final ImageDescriptor image)
    {
        // An out-of-range index is ignored. A missing cell is created and put into the array that
        // getCellByIndex found or just allocated. setCells then stores that same array again so
        // the property write is recorded.
        if (index >= 0 && index < this.getCellCount())
        {
            Cell cell = this.getCellByIndex(index);
            if (cell == null)
            {
                cell = new Cell(index, image);
                this.getCells()[index] = cell;
            }
            else
            {
                cell.setImage(image);
            }
            this.setCells(this.getCells());
        }
    }
    
    @Override
    public void setText(final String text)
    {
        this.setText(0, text);
    }
    
    public void setText(final int index, final String text)
    {
        // Same flow as the indexed setImage, applied to the cell's text.
        if (index >= 0 && index < this.getCellCount())
        {
            Cell cell = this.getCellByIndex(index);
            if (cell == null)
            {
                cell = new Cell(index, text);
                this.getCells()[index] = cell;
            }
            else
            {
                cell.setText(text);
            }
            this.setCells(this.getCells());
        }
    }
    
    private Cell getCellByIndex(final int index)
    {
        if (index >= 0 && index < this.getCellCount())
        {
            Cell[] cells = this.getCells();
            if (cells == null)
            {
                // Allocated at the current cell count the first time a valid index is touched.
                cells = new Cell[this.getCellCount()];
                this.setCells(cells);
            }
            return cells[index];
        }
        return null;
    }
    
    public int getCellCount()
    {
        JWTUtil.checkReadPrivilege(this);
        return this.cellCount;
    }
    
    public void setCellCount(final int cellCount)
    {
        JWTUtil.checkWritePrivilege(this);
        this.cellCount = cellCount;
    }
}
