/*
 * Builds the update messages a grid records for each structural or property change. Static
 * factories produce three kinds: GridBodyUpdate, whose value is a comma-joined string of the
 * arguments under a GridUpdateType; GridCellUpdate, which captures one cell's column and row with
 * a GridCellUpdateType and a raw value; and GridAreaUpdate, which carries a Rectangle the same
 * way. Cell and area updates report the fixed types SetCellProperty and SetAreaProperty, so a
 * consumer tells the kinds apart by getType and then casts to read the cell update type, position
 * or rectangle.
 */
package com.cyvonia.dna.ui.wt.grid2.elements;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid2.GridCell;
import com.cyvonia.dna.ui.wt.grid2.enums.GridCellUpdateType;
import com.cyvonia.dna.ui.wt.grid2.enums.GridUpdateType;

/**
 * Common shape of every update: a GridUpdateType telling the receiver how to read the value, and
 * the value itself.
 */
public abstract class GridActionUpdate {

    public abstract GridUpdateType getType();

    public abstract Object getValue();

    /**
     * Count-setting factories turn the number into its decimal string, e.g. 12 becomes "12".
     */
    public static final GridActionUpdate getSetColumnCountUpdate(int colcount) {
        return new GridBodyUpdate(GridUpdateType.SetColCount,
                String.valueOf(colcount));
    }

    public static final GridActionUpdate getSetRowCountUpdate(int rowCount) {
        return new GridBodyUpdate(GridUpdateType.SetRowCount,
                String.valueOf(rowCount));
    }

    /**
     * The value is "row,color" with the color int in decimal, e.g. row 3 and color 255 give
     * "3,255".
     */
    public static final GridActionUpdate getSetRowBackgroundColorUpdate(
            int row, int color) {
        return new GridBodyUpdate(GridUpdateType.SetRowBackgroundColor,
                row + "," + color);
    }

    public static final GridActionUpdate getSetRowBackgroundImageUpdate(
            int row, final ImageDescriptor image) {
        // A null image leaves nothing after the comma, so the value is just the row and a comma,
        // e.g. "4,".
        return new GridBodyUpdate(GridUpdateType.SetRowBackImage, row + ","
                + (image == null ? "" : image.getImageId()));
    }

    public static final GridActionUpdate getSetShowSelectingBorderUpdate(
            boolean visible) {
        // Boolean flags are written as the text "true" or "false".
        return new GridBodyUpdate(GridUpdateType.SetShowSelectingBorder,
                visible + "");
    }

    public static final GridActionUpdate getSetHeaderColumnCountUpdate(
            int headerColCount) {
        return new GridBodyUpdate(GridUpdateType.SetColHeaderCount,
                String.valueOf(headerColCount));
    }

    public static final GridActionUpdate getSetColumnGrabUpdate(int column,
            boolean grab) {
        return new GridBodyUpdate(GridUpdateType.SetColumnGrab, column + ","
                + grab);
    }

    public static final GridActionUpdate getSetHeaderRowCountUpdate(
            int headerRowCount) {
        return new GridBodyUpdate(GridUpdateType.SetRowHeaderCount,
                String.valueOf(headerRowCount));
    }

    public static final GridActionUpdate getSetFooterRowCountUpdate(
            int footerRowCount) {
        return new GridBodyUpdate(GridUpdateType.SetRowFooterCount,
                String.valueOf(footerRowCount));
    }

    public static final GridActionUpdate getSetFooterColumnCountUpdate(
            int footerColumnCount) {
        return new GridBodyUpdate(GridUpdateType.SetColFooterCount,
                String.valueOf(footerColumnCount));
    }

    /**
     * 
     * @param col 插入列号
     * @param span 插入列数
     * @param copy 复制列号
     */
    public static final GridActionUpdate getInsertColumnsUpdate(int col,
            int span, int copy) {
        // The value is "col,span,copy", e.g. inserting 2 columns at 5 that copy column 4 gives
        // "5,2,4".
        return new GridBodyUpdate(GridUpdateType.InsertCol, col + ","
                + span + "," + copy);
    }

    /**
     * 
     * @param row
     *            插入的行号
     * @param span
     *            插入行数
     * @param copy
     *            复制行格式参考
     * @param template
     *            是否为展开插入
     * @param meljnCoeff
     *            展开列
     * @param meljnLayer
     *            层号
     */
    public static final GridActionUpdate getInsertRowsUpdate(int row, int span,
            int copy, boolean template, int meljnCoeff, int meljnLayer) {
        // The template flag is sent as 1 or 0 so all six fields are numbers, e.g. row 10, span 3,
        // copy 9, template true, coefficient 2, layer 1 gives "10,3,9,1,2,1".
        int temp = template == true ? 1 : 0;
        return new GridBodyUpdate(GridUpdateType.InsertRow, row + "," + span
                + "," + copy + "," + temp + "," + meljnCoeff + "," + meljnLayer);
    }

    public static final GridActionUpdate getDeleteColumnsUpdate(int col,
            int span) {
        return new GridBodyUpdate(GridUpdateType.DeleteCol, col + ","
                + span);
    }

    public static final GridActionUpdate getDeleteRowsUpdate(int row, int span) {
        return new GridBodyUpdate(GridUpdateType.DeleteRow, row + ","
                + span);
    }

    public static final GridActionUpdate getAddControlUpdate(int col, int row,
            String controldesc) {
        // The control description follows the coordinates inside single quotes, e.g. column 1, row
        // 2 gives "1,2,'desc'" for a description desc.
        return new GridBodyUpdate(GridUpdateType.AddControl,
                col + "," + row + ",'" + controldesc + "'");
    }

    public static final GridActionUpdate getRemoveControlUpdate(int col,
            int row, String controldesc) {
        return new GridBodyUpdate(GridUpdateType.RemoveControl, col + ","
                + row + ",'" + controldesc + "'");
    }

    public static final GridActionUpdate getMergeCellsUpdate(int left, int top,
            int right, int bottom) {
        // The value lists the corners in left, top, right, bottom order, e.g. "0,1,2,3".
        return new GridBodyUpdate(GridUpdateType.MergeCell, left + "," + top
                + "," + right + "," + bottom);
    }

    public static final GridActionUpdate getUnMergeCellUpdate(int col, int row) {
        return new GridBodyUpdate(GridUpdateType.UnMergeCell, col + "," + row);
    }

    public static final GridActionUpdate getSetColumnWidthUpdate(int column,
            int width) {
        return new GridBodyUpdate(GridUpdateType.SetColWidth, column + ","
                + width);
    }

    public static final GridActionUpdate getSetRowHeightUpdate(int row,
            int height) {
        return new GridBodyUpdate(GridUpdateType.SetRowHeight, row + ","
                + height);
    }

    public static final GridActionUpdate getSetColumnHiddenUpdate(int column,
            boolean hidden) {
        return new GridBodyUpdate(GridUpdateType.SetColHidden, column + ","
                + hidden);
    }

    public static final GridActionUpdate getSetRowHiddenUpdate(int row,
            boolean hidden) {
        return new GridBodyUpdate(GridUpdateType.SetRowHidden, row + ","
                + hidden);
    }

    public static final GridActionUpdate getSetColumnAutoSizeUpdate(int column,
            boolean autosize) {
        return new GridBodyUpdate(GridUpdateType.SetColAutoWidth, column + ","
                + autosize);
    }

    public static final GridActionUpdate getSetRowAutoSizeUpdate(int row,
            boolean autosize) {
        return new GridBodyUpdate(GridUpdateType.SetRowAutoHeight, row + ","
                + autosize);
    }

    /**
     * Cell and area updates keep the value as an object instead of turning it into a string.
     */
    public static final GridActionUpdate getGridCellUpdate(
            final GridCell gridCell, GridCellUpdateType updateType, Object value) {
        return new GridCellUpdate(gridCell, updateType, value);
    }

    public static final GridActionUpdate getGridAreaUpdate(Rectangle rect,
            GridCellUpdateType updateType, Object value) {
        return new GridAreaUpdate(rect, updateType, value);
    }

    /**
     * Update whose whole payload is the prepared string; getValue narrows its return type to
     * String.
     */
    public static class GridBodyUpdate extends GridActionUpdate {

        private GridUpdateType updateType;
        private String value;

        public GridBodyUpdate(GridUpdateType updateType, String value) {
            this.updateType = updateType;
            this.value = value;
        }

        @Override
        public GridUpdateType getType() {
            return updateType;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Returns just the payload, so printing an update gives e.g. "3,255" without its type.
         */
        @Override
        public String toString() {
            return value;
        }

    }

    /**
     * Property change applied to a rectangle of cells; getType is always SetAreaProperty and the
     * specific property is held in cellUpdateType.
     */
    public static class GridAreaUpdate extends GridActionUpdate {

        private GridCellUpdateType cellUpdateType;

        private Object value;

        private Rectangle rect;

        public GridAreaUpdate(Rectangle rect, GridCellUpdateType updateType,
                Object value) {
            this.rect = rect;
            this.cellUpdateType = updateType;
            this.value = value;
        }

        @Override
        public GridUpdateType getType() {
            return GridUpdateType.SetAreaProperty;

        }

        public GridCellUpdateType getCellUpdateType() {
            return cellUpdateType;
        }

        public Rectangle getRectangle() {
            return rect;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * Property change for one cell; getType is always SetCellProperty and the specific property is
     * held in cellUpdateType.
     */
    public static class GridCellUpdate extends GridActionUpdate {

        private int column, row;
        private GridCellUpdateType cellUpdateType;

        private Object value;

        public GridCellUpdate(GridCell gridCell,
                GridCellUpdateType updateType, Object value) {
            // Column and row are copied from the cell's data when the update is built, so a later
            // move of the cell does not change them; gridCell and its cell data must not be null.
            column = gridCell.getCellData().getColIndex();
            row = gridCell.getCellData().getRowIndex();
            this.cellUpdateType = updateType;

            this.value = value;
        }

        @Override
        public GridUpdateType getType() {
            return GridUpdateType.SetCellProperty;

        }

        public GridCellUpdateType getCellUpdateType() {
            return cellUpdateType;
        }

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        @Override
        public Object getValue() {
            return value;
        }

    }

}
