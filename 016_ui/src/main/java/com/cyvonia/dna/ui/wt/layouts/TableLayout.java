/*
 * Keeps a grid layout made of per-column widths, per-row heights and a row-major matrix of
 * TableCellInfo records that describe merged regions, and writes the whole layout as a compact
 * JSON object for the client. A merged region is stored as one anchor cell at its top-left corner,
 * which holds the column and row spans. Every other cell in the region has span 1 and a parent
 * reference to that anchor. Inserting or deleting rows and columns rebuilds the matrix and the
 * matching size array together, renumbers the stored coordinate of each shifted cell, and
 * stretches, shrinks or re-anchors merges that cross the edited range. The row and column counts
 * come from the lengths of the height and width arrays, so those arrays and the matrix must always
 * stay the same size.
 */
package com.cyvonia.dna.ui.wt.layouts;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.widgets.Layout;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableLayout extends Layout implements Serializable {
	private static final long serialVersionUID = 1L;
	private float width;
	private float height;
	private float[] columnWidths;
	private float[] rowHeights;
	/**
	 * Indexed as [row][column], while the public lookup methods take (column, row), so callers
	 * must not swap the order.
	 */
	private TableCellInfo[][] cellInfos;
	private boolean pixelFirst;
	/**
	 * The four margins are public and are read only when the layout is written out, under the keys
	 * ml, mt, mr and mb.
	 */
	public int marginTop = 0;
	public int marginRight = 0;
	public int marginBottom = 0;
	public int marginLeft = 0;

	@Override
	public String toString() {
		// Reads the cell at row 0, column 1, so this needs at least one row and two columns or it
		// throws ArrayIndexOutOfBoundsException.
		return new StringBuilder("width:").append(width).append(",")
				.append("height:").append(height).append(",")
				.append("columnWidths:").append(columnWidths).append(",")
				.append("rowHeights:").append(rowHeights).append(",")
				.append("pixelFirst:").append(pixelFirst).append(",\n")
				.append("(0,1)col:").append(cellInfos[0][1].column).append(",")
				.append("(0,1)row:").append(cellInfos[0][1].row).append(",")
				.append("(0,1)colspan:").append(cellInfos[0][1].columnSpan).append(",")
				.append("(0,1)rowspan:").append(cellInfos[0][1].rowSpan).append(",")
				.append("(0,1)ignore:").append(cellInfos[0][1].ignore).append(",")
				.append("(0,1)isspan:").append(cellInfos[0][1].isSpan).append(",")
				.toString();
	}

	/**
	 * 构造表体布局
	 * 
	 * @param width
	 *            布局宽度,不能小于0，-1-默认值，等于顶级max-content（与浏览器一致），0-0宽，大于0，为像素宽度，小于1，为窗口宽度的百分比
	 * @param height
	 *            布局高度,不能小于0，-1-默认值，等于与子节点对齐后相应方向的高度（与浏览器一致），0-0高，大于0，为像素高度，，小于1，为窗口高度的百分比
	 * @param columnWidths
	 *            各列宽度数组
	 * @param rowHeights
	 *            各行高度数组
	 */
	public TableLayout(float width, float height, float[] columnWidths,
			float[] rowHeights) {
		// isDefault is true for any value at or below 0 except exactly -1. When the layout width
		// matches, every column must avoid such values and values in (0,1]. For example, width 0
		// with columnWidths {100, 0.5} throws, while {100, -1} passes.
		if (isDefault(width)) {
			for (int i = 0; i < columnWidths.length; i++) {
				if (isDefault(columnWidths[i]) || isPercent(columnWidths[i])) {
					throw new JWTException(getErrorMessage(1));
				}
			}
		}
		if (isDefault(height)) {
			for (int i = 0; i < rowHeights.length; i++) {
				if (isDefault(rowHeights[i]) || isPercent(rowHeights[i])) {
					throw new JWTException(getErrorMessage(2));
				}
			}
		}
		this.width = width;
		this.height = height;
		this.columnWidths = columnWidths;
		this.rowHeights = rowHeights;
		// The size arrays must be assigned first, because getRowCount and getColumnCount read
		// their lengths to size the matrix. Each cell starts unmerged, with span 1 and no parent.
		cellInfos = new TableCellInfo[getRowCount()][getColumnCount()];
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				cellInfos[i][j] = new TableCellInfo(i, j);
			}
		}
	}

	/**
	 * 插入一行
	 * 
	 * @param index
	 *            插入行索引
	 * @param rowHeight
	 *            插入行单元格高度
	 */
	public void insertRow(int index, float rowHeight) {
		insertRows(index, 1, rowHeight);
	}

	/**
	 * 插入行
	 * 
	 * @param index
	 *            插入行索引
	 * @param count
	 *            插入行数
	 * @param rowHeight
	 *            插入行单元格高度
	 */
	private void insertRows(int index, int count, float rowHeight) {
		// An index equal to the row count appends after the last row. Only -1 is turned away among
		// negative values.
		if (index == -1 || index > getRowCount())
			return;

		// getRowCount still returns the old count for the rest of this method, because rowHeights
		// is replaced only at the end. Every loop bound below depends on that.
		TableCellInfo[][] newCellInfos = new TableCellInfo[getRowCount() + count][getColumnCount()];

		float[] newRowHeights = new float[getRowCount() + count];
		for (int i = 0; i < index; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				newCellInfos[i][j] = cellInfos[i][j];
				// Anchors above the insertion point whose span reaches the index grow by count.
				// For example, an anchor at row 1 with rowSpan 3 covers rows 1–3, and inserting 2
				// rows at index 2 gives it rowSpan 5. Covered cells have span 1, so they never
				// match.
				if (index <= newCellInfos[i][j].getRow()
						+ newCellInfos[i][j].getRowSpan() - 1) {
					newCellInfos[i][j].setRowSpan(newCellInfos[i][j]
							.getRowSpan() + count);
				}
			}
			newRowHeights[i] = rowHeights[i];
		}
		for (int i = index; i < index + count; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				newCellInfos[i][j] = new TableCellInfo(i, j);
			}
			newRowHeights[i] = rowHeight;
			// Each new row takes the anchor of the cell above it, or that cell itself, and joins
			// that anchor's merge if the anchor still reaches past this row.
			if (i > 0) {
				for (int j = 0; j < getColumnCount(); j++) {
					TableCellInfo upCell = null;
					if (newCellInfos[i - 1][j].getParent() != null) {
						upCell = newCellInfos[i - 1][j].getParent();
					} else {
						upCell = newCellInfos[i - 1][j];
					}
					// The anchor's span has already been widened above. For example, an anchor at
					// row 1 with rowSpan 5 has bottom 5, which exceeds new rows 2 and 3, so both
					// become covered by it.
					if (upCell.getRow() + upCell.getRowSpan() - 1 > i) {
						newCellInfos[i][j].setParent(upCell);
					}
				}
			}
		}
		
		for (int i = index + count; i < getRowCount() + count; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				newCellInfos[i][j] = cellInfos[i - count][j];
				// Shifted rows keep their TableCellInfo objects, so any parent references to them
				// stay valid, and only the stored row number is updated.
				newCellInfos[i][j].setRow(i);
			}
			newRowHeights[i] = rowHeights[i - count];
		}
		cellInfos = newCellInfos;
		rowHeights = newRowHeights;
	}

	/**
	 * 删除行（已过期，统一使用行删除）
	 * 
	 * @param index
	 *            删除行索引
	 */
	@Deprecated
	public void deleteRow(int index) {
		deleteRows(index, 1);
	}

	/**
	 * 删除行
	 * 
	 * @param index
	 *            删除行索引
	 */
	public void deleteRows(int index,int count) {
		// Returns without change when the count would remove every row, which keeps at least one
		// row. For example, with 4 rows, count 4 is ignored and count 3 is allowed.
		if (index == -1 || index >= getRowCount() || count >=getRowCount())
			return;
		// The count is clipped to the rows that exist from the index onward. For example, with 5
		// rows, index 3 and count 4, the count becomes 2.
		if(count > getRowCount() - index){
			count =  getRowCount() - index;
		}
		TableCellInfo[][] newCellInfos = new TableCellInfo[getRowCount() - count][getColumnCount()];
		float[] newRowHeights = new float[getRowCount() - count];
		int deleteRowsHeight = 0;
		for(int i =index; i<index + count; i++){
			deleteRowsHeight += getRowHeight(i);
		}
		for (int i = 0; i < index; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				newCellInfos[i][j] = cellInfos[i][j];
				TableCellInfo cell = newCellInfos[i][j];
				int bottom = cell.getRow() + cell.getRowSpan() - 1;
				if (index <= bottom) {
					int rowSpan = 0;
					// If the merge extends past the deleted rows, it loses count rows. Otherwise
					// it is cut off just before the index. For example, an anchor at row 1 with
					// span 3 loses rows 2–4 and keeps 2 - 1 = 1 row.
					if(index + count - 1 <= bottom){
						rowSpan = cell.getRowSpan() - count;
					}else{
						rowSpan = index - cell.getRow();
					}
					if(rowSpan < 1){
						rowSpan = 1;
					}
					cell.setRowSpan(rowSpan);
					// An anchor that is reduced to a single cell stops being part of any merge.
					if(cell.getRowSpan() == 1 && cell.getColumnSpan() == 1){
						cell.setParent(null);
					}
				}
			}
			newRowHeights[i] = rowHeights[i];
		}
		for (int i = index; i < getRowCount() - count; i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				newCellInfos[i][j] = cellInfos[i + count][j];
				TableCellInfo cell = newCellInfos[i][j];
				cell.setRow(i);
				
				TableCellInfo mergeCell = cell.getParent();
				// When the anchor of a merge lies in the deleted rows, the surviving part of the
				// merge needs a new anchor. For example, an anchor at row 2 with span 4, minus
				// deleted rows 2–3, leaves 4 - (4 - 2) = 2 rows.
				if (mergeCell != null && mergeCell.getRow() >= index && mergeCell.getRow() <= (index + count -1)) {
					int rowSpan = mergeCell.getRowSpan() - (index + count - mergeCell.getRow());
					// The first surviving row is handled first, and columns are handled left to
					// right. Covered cells sit at or right of the anchor's column, so the new
					// anchor at (index, anchor column) is always in place before other cells point
					// to it.
					if (i == index && j == mergeCell.getColumn()) {
						cell.setParent(null);
						cell.setRowSpan(rowSpan);
						cell.setColumnSpan(mergeCell.getColumnSpan());
						cell.setSpan(false);
					} else {
						cell.setParent(newCellInfos[index][mergeCell.getColumn()]);
						cell.setRowSpan(1);
						cell.setColumnSpan(1);
					}
				}
			}
			newRowHeights[i] = rowHeights[i+count];
		}
		cellInfos = newCellInfos;
		rowHeights = newRowHeights;
	}

	/**
	 * 插入一列
	 * 
	 * @param index
	 *            插入列索引
	 * @param columnWidth
	 *            插入列单元格宽度
	 */
	public void insertColumn(int index, float columnWidth) {
		insertColumns(index, 1, columnWidth);
	}

	/**
	 * 插入列
	 * 
	 * @param index
	 *            插入列索引
	 * @param count
	 *            插入列数
	 * @param columnWidth
	 *            插入列单元格宽度
	 */
	private void insertColumns(int index, int count, float columnWidth) {
		// An index equal to the column count appends after the last column. The loops here walk
		// columns on the outside and rows on the inside, which mirrors insertRows.
		if (index == -1 || index > getColumnCount())
			return;

		TableCellInfo[][] newCellInfos = new TableCellInfo[getRowCount()][getColumnCount() + count];

		float[] newColumnWidths = new float[getColumnCount() + count];
		for (int i = 0; i < index; i++) {
			for (int j = 0; j < getRowCount(); j++) {
				newCellInfos[j][i] = cellInfos[j][i];
				// Anchors left of the insertion point whose horizontal span reaches the index
				// widen by count. For example, an anchor at column 0 with span 2, plus 1 column
				// inserted at index 1, gets span 3.
				if (index <= newCellInfos[j][i].getColumn()
						+ newCellInfos[j][i].getColumnSpan() - 1) {
					newCellInfos[j][i].setColumnSpan(newCellInfos[j][i]
							.getColumnSpan() + count);
				}
			}
			newColumnWidths[i] = columnWidths[i];
		}
		for (int i = index; i < index + count; i++) {
			for (int j = 0; j < getRowCount(); j++) {
				newCellInfos[j][i] = new TableCellInfo(j, i);
			}
			newColumnWidths[i] = columnWidth;
			if (i > 0) {
				for (int j = 0; j < getRowCount(); j++) {
					TableCellInfo upCell = null;
					if (newCellInfos[j][i -1].getParent() != null) {
						upCell = newCellInfos[j][i - 1].getParent();
					} else {
						upCell = newCellInfos[j][i - 1];
					}
					// A new column joins the merge of its left neighbour's anchor when that anchor
					// still reaches past it.
					if (upCell.getColumn() + upCell.getColumnSpan() - 1 > i) {
						newCellInfos[j][i].setParent(upCell);
					}
				}
			}
		}
		for (int i = index + count; i < getColumnCount() + count; i++) {
			for (int j = 0; j < getRowCount(); j++) {
				newCellInfos[j][i] = cellInfos[j][i - count];
				newCellInfos[j][i].setColumn(i);
			}
			newColumnWidths[i] = columnWidths[i - count];
		}
		cellInfos = newCellInfos;
		columnWidths = newColumnWidths;
	}

	/**
	 * 删除列（已过期，统一使用列删除）
	 * 
	 * @param index
	 *            删除列索引
	 */
	@Deprecated
	public void deleteColumn(int index) {
		deleteColumns(index, 1);
	}

	/**
	 * 删除列
	 * 
	 * @param index
	 *            删除列索引
	 * @param count 删除列数量
	 */
	public void deleteColumns(int index, int count) {
		// At least one column always remains. An oversized count is then clipped to the columns
		// from the index onward, as with rows.
		if (index == -1 || index >= getColumnCount() || count >=getColumnCount())
			return;
		if(count > getColumnCount() - index){
			count =  getColumnCount() - index;
		}
		TableCellInfo[][] newCellInfos = new TableCellInfo[getRowCount()][getColumnCount() - count];

		float[] newColumnWidths = new float[getColumnCount() - count];
		int deleteColumnsWidth = 0;
		for(int i =index; i < index + count; i++){
			deleteColumnsWidth += getColumnWidth(i);
		}
		for (int i = 0; i < index; i++) {
			for (int j = 0; j < getRowCount(); j++) {
				newCellInfos[j][i] = cellInfos[j][i];
				int right = newCellInfos[j][i].getColumn() + newCellInfos[j][i].getColumnSpan() - 1;
				if (index <= right) {
					int colSpan = 0;
					// For example, an anchor at column 0 with span 4 covers columns 0–3. Deleting
					// columns 1–2 leaves span 2, while deleting columns 2–4 truncates it to 2 - 0
					// = 2.
					if(index + count - 1 <= right){
						colSpan = newCellInfos[j][i].getColumnSpan() - count;
					}else{
						colSpan = index - newCellInfos[j][i].getColumn();
					}
					if(colSpan < 1){
						colSpan = 1;
					}
					if(colSpan == 1 && newCellInfos[j][i].getRowSpan() == 1){
						newCellInfos[j][i].setParent(null);
					}
					newCellInfos[j][i].setColumnSpan(colSpan);
				}
			}
			newColumnWidths[i] = columnWidths[i];
		}
		for (int i = index; i < getColumnCount() - count; i++) {
			for (int j = 0; j < getRowCount(); j++) {
				newCellInfos[j][i] = cellInfos[j][i + count];
				TableCellInfo cell = newCellInfos[j][i];
				cell.setColumn(i);
				
				TableCellInfo mergeCell = newCellInfos[j][i].getParent();
				// The anchor was in a deleted column, so the first surviving column of the merge
				// takes over with the remaining width. That width is the old span minus the
				// columns removed from the anchor onward.
				if (mergeCell != null && mergeCell.getColumn() >= index && mergeCell.getColumn() <= (index + count -1)) {
					int colSpan = mergeCell.getColumnSpan() - (index + count - mergeCell.getColumn());
					if (i == index && j == mergeCell.getRow()) {
						cell.setParent(null);
						cell.setColumnSpan(colSpan);
						cell.setRowSpan(mergeCell.getRowSpan());
						cell.setSpan(false);
					} else {
						// Rows are handled top-down within the first surviving column. Covered
						// cells lie at or below the anchor's row, so the replacement anchor
						// already exists when they reference it.
						cell.setParent(newCellInfos[mergeCell.getRow()][index]);
						cell.setColumnSpan(1);
						cell.setRowSpan(1);
					}
				}
				
			}
			newColumnWidths[i] = columnWidths[i + count];
		}
		cellInfos = newCellInfos;
		columnWidths = newColumnWidths;
	}

	/**
	 * 合并单元格
	 * 
	 * @param column
	 *            合并区域左上角列索引
	 * @param row
	 *            合并区域左上角行索引
	 * @param colspan
	 *            合并区域水平方向单元格跨度
	 * @param rowspan
	 *            合并区域垂直方向单元格跨度
	 */
	public void merge(int column, int row, int colspan, int rowspan) {
		// The region runs from (ltx, lty) to (rbx, rby) inclusive and must lie fully inside the
		// grid. Otherwise the lookup returns null and the loop fails on it.
		int ltx = column;
		int lty = row;
		int rbx = column + colspan - 1;
		int rby = row + rowspan - 1;
		for (int i = lty; i <= rby; i++) {
			for (int j = ltx; j <= rbx; j++) {
				TableCellInfo cell = getTableCellInfo(j, i);
				// The anchor is visited first and its parent is cleared. Because of this, the
				// non-original lookup below walks no chain and returns the anchor itself.
				if (i == lty && j == ltx) {
					cell.setColumnSpan(rbx - ltx + 1);
					cell.setRowSpan(rby - lty + 1);
					cell.setParent(null);
				} else {
					cell.setColumnSpan(1);
					cell.setRowSpan(1);
					// Covered cells are flagged with isSpan, which is sent to the client as "s".
					cell.setParent(getTableCellInfo(ltx, lty, false));
					cell.setSpan(true);
				}
			}
		}
	}

	/**
	 * 取消合并单元格
	 * 
	 * @param column
	 *            要取消合并单元格列索引
	 * @param row
	 *            要取消合并单元格行索引
	 */
	public void unmerge(int column, int row) {
		// Uses the spans stored on the given cell. Called on a covered cell, which has span 1, it
		// resets only that cell and leaves the rest of the merge in place.
		TableCellInfo thisCell = getTableCellInfo(column, row);
		int ltx = column;
		int lty = row;
		int rbx = column + thisCell.getColumnSpan() - 1;
		int rby = row + thisCell.getRowSpan() - 1;
		for (int i = lty; i <= rby; i++) {
			for (int j = ltx; j <= rbx; j++) {
				TableCellInfo cell = getTableCellInfo(j, i);
				cell.setColumnSpan(1);
				cell.setRowSpan(1);
				cell.setParent(null);
				cell.setSpan(false);
			}
		}
	}

	/**
	 * 设置行高
	 * 
	 * @param row
	 *            行索引
	 * @param rowHeight
	 *            要修改的行高度
	 */
	public void setRowHeight(int row, float rowHeight) {
		// Applies the same rule as the constructor: when the layout height matches isDefault, a
		// row height cannot match isDefault or fall in (0,1].
		if(isDefault(this.height) && (isDefault(rowHeight) || isPercent(rowHeight))){
			throw new JWTException(getErrorMessage(2));
		}
		rowHeights[row] = rowHeight;
	}

	/**
	 * 设置列宽
	 * 
	 * @param column
	 *            列索引
	 * @param columnWidth
	 *            列宽度
	 */
	public void setColumnWidth(int column, float columnWidth) {
		if(isDefault(getWidth()) && (isDefault(columnWidth) || isPercent(columnWidth))){
			throw new JWTException(getErrorMessage(1));
		}
		columnWidths[column] = columnWidth;
	}

	/**
	 * 设置表布局宽度
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * 获取宽度
	 * 
	 * @return 表宽度
	 */
	public float getWidth() {
		return this.width;
	}

	/**
	 * 获取高度
	 * 
	 * @return 表高度
	 */
	public float getHeight() {
		return this.height;
	}

	/**
	 * 设置高度
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * 获取当前列数
	 * 
	 * @return 列数
	 */
	public int getColumnCount() {
		return this.columnWidths != null ? this.columnWidths.length : 0;
	}

	/**
	 * 获取当前行数
	 * 
	 * @return 行数
	 */
	public int getRowCount() {
		return this.rowHeights != null ? this.rowHeights.length : 0;
	}

	/**
	 * 获取列宽
	 * 
	 * @param column
	 *            列索引
	 * 
	 * @return 列宽度
	 */
	public float getColumnWidth(int column) {
		return this.columnWidths[column];
	}

	/**
	 * 获取行高
	 * 
	 * @param row
	 *            行索引
	 * 
	 * @return 行高度
	 */
	public float getRowHeight(int row) {
		return this.rowHeights[row];
	}

	/**
	 * 获取单元格信息
	 * 
	 * @param column
	 *            单元格列索引
	 * @param row
	 *            单元格行索引
	 * 
	 * @return 单元格信息
	 */
	public TableCellInfo getTableCellInfo(int column, int row) {
		return getTableCellInfo(column, row, true);
	}

	/**
	 * 获取单元格信息
	 * 
	 * @param column
	 *            单元格列索引
	 * @param row
	 *            单元格行索引
	 * @param original
	 *            true - 返回指定单元格，false - 若该单元格是合并单元格，则返回其父单元格
	 * 
	 * @return 单元格信息
	 */
	private TableCellInfo getTableCellInfo(int column, int row, boolean original) {
		// Coordinates outside the grid give null instead of an exception.
		if (column < 0 || column >= getColumnCount() || row < 0
				|| row >= getRowCount())
			return null;
		TableCellInfo cell = cellInfos[row][column];
		if (original)
			return cell;
		TableCellInfo parent = cell;
		// Follows parent links to the topmost cell. Merge makes every covered cell point straight
		// at its anchor, so this is usually one step.
		while ((parent = parent.getParent()) != null) {
			cell = parent;
		}
		return cell;
	}

	/**
	 * 设置是否优先显示像素空间
	 */
	public void setPixelFirst(boolean pixelFirst) {
		this.pixelFirst = pixelFirst;
	}

	/**
	 * 是否优先显示像素空间
	 */
	public boolean getPixelFirst() {
		return this.pixelFirst;
	}

	/**
	 * 检查宽度或高度是否为不大于0且不为-1的值
	 */
	private boolean isDefault(float value) {
		// True for 0, -0.5 or -2, but false for -1 and for any positive value.
		if (value <= 0 && value != -1) {
			return true;
		}
		return false;
	}

	/**
	 * 检查长度是否为百分比
	 */
	private boolean isPercent(float value) {
		// Values in (0,1] are treated as fractions. For example, 0.5 passes, 1 passes and 1.5 does
		// not.
		if (value > 0 && value <= 1) {
			return true;
		}
		return false;
	}

	/**
	 * 获取错误信息
	 * 
	 * @param code
	 *            :错误码，1-宽度错误，2-高度错误
	 * 
	 * @return 错误信息
	 */
	private String getErrorMessage(int code) {
		// Code 1 is the column-width error, code 2 is the row-height error, and any other code
		// gives an empty string.
		switch (code) {
		case 1:
			return "布局宽度为默认值，列宽必须指定像素或-1";
		case 2:
			return "布局高度为默认值，行高必须指定像素或-1";
		default:
			return "";
		}
	}

	@Override
	public JSONObject toClientObject() throws JSONException {
		// A fresh cell holds the default span, ignore and isSpan values. Only cell properties that
		// differ from it are written, so an unmerged cell is sent as an empty object.
		TableCellInfo tableCellInfo = new TableCellInfo(0, 0);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("lt", 4);
		jsonObject.put("w", getWidth());
		jsonObject.put("h", getHeight());
		jsonObject.put("cc", getColumnCount());
		jsonObject.put("rc", getRowCount());
		jsonObject.put("p", getPixelFirst());

		JSONArray columnWidths = new JSONArray();
		for (int i = 0; i < getColumnCount(); i++) {
			float width = getColumnWidth(i);
			columnWidths.put(width);
		}
		jsonObject.put("cw", columnWidths);

		JSONArray rowHeights = new JSONArray();
		for (int i = 0; i < getRowCount(); i++) {
			float height = getRowHeight(i);
			rowHeights.put(height);
		}
		jsonObject.put("rh", rowHeights);

		JSONArray tableCellInfos = new JSONArray();
		for (int i = 0; i < getRowCount(); i++) {
			JSONArray rowInfos = new JSONArray();
			for (int j = 0; j < getColumnCount(); j++) {
				JSONObject cell = new JSONObject();
				TableCellInfo cellInfo = getTableCellInfo(j, i);
				// Parent links and ids are not written. The client sees merges only through the
				// anchors' "c" and "r" spans and the covered cells' "s" flag.
				if (tableCellInfo.getColumnSpan() != cellInfo.getColumnSpan()) {
					cell.put("c", cellInfo.getColumnSpan());
				}
				if (tableCellInfo.getRowSpan() != cellInfo.getRowSpan()) {
					cell.put("r", cellInfo.getRowSpan());
				}
				if (tableCellInfo.isIgnore() != cellInfo.isIgnore()) {
					cell.put("i", cellInfo.isIgnore());
				}
				if (tableCellInfo.isSpan() != cellInfo.isSpan()) {
					cell.put("s", cellInfo.isSpan());
				}
				rowInfos.put(cell);
			}
			tableCellInfos.put(rowInfos);
		}
		jsonObject.put("ci", tableCellInfos);

		jsonObject.put("ml", marginLeft);
		jsonObject.put("mt", marginTop);
		jsonObject.put("mr", marginRight);
		jsonObject.put("mb", marginBottom);
		return jsonObject;
	}

	/**
	 * 表格单元格信息
	 */
	public static class TableCellInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The layout itself never reads or writes this id. It is reached only through the public
		 * getter and setter.
		 */
		private GUID id;
		private int row;
		private int column;
		private int rowSpan = 1;
		private int columnSpan = 1;
		/**
		 * Set on covered cells to point at their merge anchor and null on anchors and plain cells.
		 * The accessors are package-private, so only layout code in this package changes the
		 * links.
		 */
		private TableCellInfo parent;
		private boolean isSpan;
		/**
		 * Written to the client as "i" only when true, because the default cell has false.
		 */
		private boolean ignore = false;

		/**
		 * Starts as a single unmerged cell with span 1 and no parent. The layout updates the
		 * coordinates whenever rows or columns shift.
		 */
		public TableCellInfo(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * 获取单元格垂直跨度值
		 * 
		 * @return 单元格垂直跨度值
		 */
		public int getRowSpan() {
			return rowSpan;
		}

		/**
		 * 设置单元格垂直跨度值
		 * 
		 * @param rowSpan
		 *            单元格垂直跨度值
		 */
		public void setRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
		}

		/**
		 * 获取单元格水平跨度值
		 * 
		 * @return 单元格水平跨度值
		 */
		public int getColumnSpan() {
			return columnSpan;
		}

		/**
		 * 设置单元格水平跨度值
		 * 
		 * @param columnSpan
		 *            单元格水平跨度值
		 */
		public void setColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
		}

		/**
		 * 获取是否忽略小区域内容
		 * 
		 * @return 是否忽略小区域内容
		 */
		public boolean isIgnore() {
			return this.ignore;
		}

		/**
		 * 设置是否忽略小区域内容
		 * 
		 * @param ignore
		 *            是否忽略小区域内容
		 */
		public void setIgnore(boolean ignore) {
			this.ignore = ignore;
		}

		public GUID getId() {
			return this.id;
		}

		public void setId(GUID id) {
			this.id = id;
		}

		TableCellInfo getParent() {
			return parent;
		}

		void setParent(TableCellInfo parent) {
			this.parent = parent;
		}

		public int getRow() {
			return row;
		}

		void setRow(int row) {
			this.row = row;
		}

		public int getColumn() {
			return column;
		}

		void setColumn(int column) {
			this.column = column;
		}

		public boolean isSpan() {
			return isSpan;
		}

		public void setSpan(boolean isSpan) {
			this.isSpan = isSpan;
		}

	}
}
