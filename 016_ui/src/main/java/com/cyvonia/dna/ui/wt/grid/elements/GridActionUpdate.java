/*
 * Builds the change records that describe one edit to a grid. Static factories return one of three
 * nested kinds. GridBodyUpdate packs structural changes into a type plus a comma-joined string;
 * these are counts, inserts, deletes, merges, sizes, visibility and auto-size. GridCellUpdate
 * carries one cell's position with a property kind and value. GridAreaUpdate carries a rectangle
 * with a property kind and value. A reader chooses how to read getValue from getType.
 */
package com.cyvonia.dna.ui.wt.grid.elements;

import com.cyvonia.dna.ui.common.internal.GridCellUpdateType;
import com.cyvonia.dna.ui.common.internal.GridUpdateType;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.grid.GridCell;

/**
 * Base of all updates. getValue is a String for body updates and an arbitrary object for cell and
 * area updates, so callers must check getType before casting.
 */
public abstract class GridActionUpdate {
	public abstract GridUpdateType getType();
	public abstract Object getValue();
	
	/**
	 * Count updates carry only the number as text, so 12 becomes "12". The four count factories
	 * differ only in the update type.
	 */
	public static final GridActionUpdate getSetColumnCountUpdate(int count){
		return new GridBodyUpdate(GridUpdateType.SetColCount, 
				String.valueOf(count));
	}
	
	public static final GridActionUpdate getSetRowCountUpdate(int count){
		return new GridBodyUpdate(GridUpdateType.SetRowCount, 
				String.valueOf(count));
	}
	
	public static final GridActionUpdate getSetHeaderColumnCountUpdate(int count){
		return new GridBodyUpdate(GridUpdateType.SetColHeaderCount, 
				String.valueOf(count));
	}
	
	public static final GridActionUpdate getSetHeaderRowCountUpdate(int count){
		return new GridBodyUpdate(GridUpdateType.SetRowHeaderCount, 
				String.valueOf(count));
	}
	
	/**
	 * Insert and delete factories encode the start index, then the count, so index 5 with count 2
	 * gives "5,2". Readers must split on the comma in that order.
	 */
	public static final GridActionUpdate getInsertColumnsUpdate(int index, int count){
		return new GridBodyUpdate(GridUpdateType.InsertCol, 
				new StringBuilder(String.valueOf(index)).append(",").append(count).toString());
	}
	
	public static final GridActionUpdate getInsertRowsUpdate(int index, int count){
		return new GridBodyUpdate(GridUpdateType.InsertRow, 
				new StringBuilder(String.valueOf(index)).append(",").append(count).toString());
	}
	
	public static final GridActionUpdate getDeleteColumnsUpdate(int index, int count){
		return new GridBodyUpdate(GridUpdateType.DeleteCol, 
				new StringBuilder(String.valueOf(index)).append(",").append(count).toString());
	}
	
	public static final GridActionUpdate getDeleteRowsUpdate(int index, int count){
		return new GridBodyUpdate(GridUpdateType.DeleteRow, 
				new StringBuilder(String.valueOf(index)).append(",").append(count).toString());
	}
	
	/**
	 * The bounds go in left, top, right, bottom order, so (1,2,3,4) gives "1,2,3,4".
	 */
	public static final GridActionUpdate getMergeCellsUpdate(int left, int top, int right, int bottom){
		return new GridBodyUpdate(GridUpdateType.MergeCell, 
				new StringBuilder(String.valueOf(left)).append(",")
				.append(top).append(",").append(right).append(",")
				.append(bottom).toString());
	}
	
	/**
	 * Unmerge names a single cell, column first: (4,7) gives "4,7".
	 */
	public static final GridActionUpdate getUnMergeCellUpdate(int col, int row){
		return new GridBodyUpdate(GridUpdateType.UnMergeCell, 
				new StringBuilder(String.valueOf(col)).append(",").append(row).toString());
	}
	
	/**
	 * Size factories put the column or row index first and the size second, so column 3 with width
	 * 80 gives "3,80".
	 */
	public static final GridActionUpdate getSetColumnWidthUpdate(int col, int width){
		return new GridBodyUpdate(GridUpdateType.SetColWidth, 
				new StringBuilder(String.valueOf(col)).append(",").append(width).toString());
	}
	
	public static final GridActionUpdate getSetRowHeightUpdate(int row, int height){
		return new GridBodyUpdate(GridUpdateType.SetRowHeight, 
				new StringBuilder(String.valueOf(row)).append(",").append(height).toString());
	}
	
	/**
	 * Booleans are appended as Java text, so hiding column 2 gives "2,false". The visibility and
	 * auto-size factories all share this shape.
	 */
	public static final GridActionUpdate getSetColumnVisibleUpdate(int col, boolean value){
		return new GridBodyUpdate(GridUpdateType.SetColVisible, 
				new StringBuilder(String.valueOf(col)).append(",").append(value).toString());
	}
	
	public static final GridActionUpdate getSetRowVisibleUpdate(int row, boolean value){
		return new GridBodyUpdate(GridUpdateType.SetRowVisible, 
				new StringBuilder(String.valueOf(row)).append(",").append(value).toString());
	}
	
	public static final GridActionUpdate getSetColumnAutoSizeUpdate(int col, boolean value){
		return new GridBodyUpdate(GridUpdateType.SetColAutoWidth,
				new StringBuilder(String.valueOf(col)).append(",").append(value).toString());
	}
	
	public static final GridActionUpdate getSetRowAutoSizeUpdate(int row, boolean value){
		return new GridBodyUpdate(GridUpdateType.SetRowAutoHeight,
				new StringBuilder(String.valueOf(row)).append(",").append(value).toString());
	}
	
	/**
	 * Cell and area updates keep the value as an object, not text. The cell kind says which
	 * property it sets.
	 */
	public static final GridActionUpdate getGridCellUpdate(GridCell gridCell, GridCellUpdateType cellUpdateType, Object value) {
		return new GridCellUpdate(gridCell, cellUpdateType, value);
	}
	
	public static final GridActionUpdate getGridAreaUpdate(Rectangle rect, GridCellUpdateType cellUpdateType, Object value) {
		return new GridAreaUpdate(rect, cellUpdateType, value);
	}
	
	public static class GridBodyUpdate extends GridActionUpdate {
		private GridUpdateType updateType;
		private String value;
		public GridBodyUpdate(GridUpdateType updateType, String value){
			this.updateType = updateType;
			this.value = value;
		}
		
		public GridUpdateType getType(){
			return this.updateType;
		}
		
		public String getValue(){
			return value;
		}
		
		/**
		 * Returns the encoded payload itself, so the update can be written out directly.
		 */
		public String toString(){
			return value;
		}
	}
	
	public static class GridCellUpdate extends GridActionUpdate {
		private int column, row;
		private Object value;
		private GridCellUpdateType cellUpdateType;
		/**
		 * Copies the column and row numbers out of the GridCell when built, so the update keeps
		 * the position the cell had at that moment. gridCell must not be null.
		 */
		public GridCellUpdate(GridCell gridCell, GridCellUpdateType cellUpdateType, Object value) {
			this.column = gridCell.getColNum();
			this.row = gridCell.getRowNum();
			this.cellUpdateType = cellUpdateType;
			this.value = value;
		}
		
		/**
		 * The type is always SetCellProperty; the exact property is in getCellUpdateType.
		 */
		public GridUpdateType getType() {
			return GridUpdateType.SetCellProperty;
		}
		
		public GridCellUpdateType getCellUpdateType(){
			return cellUpdateType;
		}
		
		public int getColumn(){
			return column;
		}
		
		public int getRow(){
			return row;
		}
		
		public Object getValue(){
			return value;
		}
	}
	
	/**
	 * Like GridCellUpdate but for a block of cells. It holds the Rectangle reference it was given,
	 * and its type is always SetAreaProperty.
	 */
	public static class GridAreaUpdate extends GridActionUpdate {
		private Rectangle rect;
		private Object value;
		private GridCellUpdateType cellUpdateType;
		public GridAreaUpdate(Rectangle rect, GridCellUpdateType cellUpdateType, Object value) {
			this.rect = rect;
			this.cellUpdateType = cellUpdateType;
			this.value = value;
		}
		
		public GridUpdateType getType() {
			return GridUpdateType.SetAreaProperty;
		}
		
		public GridCellUpdateType getCellUpdateType(){
			return cellUpdateType;
		}
		
		public Rectangle getRectangle(){
			return rect;
		}
		
		public Object getValue(){
			return value;
		}
	}
}
