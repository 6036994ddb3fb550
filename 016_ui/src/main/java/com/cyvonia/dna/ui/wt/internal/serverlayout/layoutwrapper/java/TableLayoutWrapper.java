/*
 * Copies a TableLayout's settings into plain fields and uses them to size and place a composite's
 * children on a grid of rows and columns. Each size value is read by range: zero or below is an
 * equal share of the leftover, above 0 up to 1 is a fraction of the available space, and above 1
 * is pixels; with pixelFirst and a negative table dimension, -1 means "size to content". layout
 * turns the client area into a table rectangle, fills realColumnWidths and then realRowHeights,
 * and then places children cell by cell. Row heights may measure children against
 * realColumnWidths, so columns must be computed before rows.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;

import java.util.ArrayList;

public class TableLayoutWrapper extends AbstractServerLayout {

	/**
	 * Table width by the ranges above: zero or below uses the value itself, up to 1 is a fraction
	 * of the client width, above 1 is pixels; height, columnWidths and rowHeights follow the same
	 * ranges.
	 */
	public float width;
	public float height;
	public float[] columnWidths;
	public float[] rowHeights;
	/**
	 * Indexed [row][column]; the constructor fills one wrapper per grid position.
	 */
	public TableCellInfoWrapper[][] cellInfos;
	/**
	 * When true, pixel tracks take their space before fraction tracks, and -1 tracks can be sized
	 * from their children's preferred size.
	 */
	public boolean pixelFirst;

	public int marginLeft = 0;
	public int marginTop = 0;
	public int marginRight = 0;
	public int marginBottom = 0;

	/**
	 * Track type codes produced by initNumType and read by the compute* helpers.
	 */
	private static final int DEFAULT = -1;
	private static final int PERCENT = 0;
	private static final int INTEGER = 1;
	private static final int BEST = 2;

	/**
	 * All values are read once here, so the wrapper reflects the layout as it was at construction.
	 */
	public TableLayoutWrapper(TableLayout layout) {
		this.width = layout.getWidth();
		this.height = layout.getHeight();
		this.columnWidths = new float[layout.getColumnCount()];
		for (int i = 0; i < layout.getColumnCount(); i++) {
			this.columnWidths[i] = layout.getColumnWidth(i);
		}
		this.rowHeights = new float[layout.getRowCount()];
		for (int i = 0; i < layout.getRowCount(); i++) {
			this.rowHeights[i] = layout.getRowHeight(i);
		}

		this.cellInfos =
				new TableCellInfoWrapper[layout.getRowCount()][layout.getColumnCount()];
		for (int i = 0; i < layout.getRowCount(); i++) {
			for (int j = 0; j < layout.getColumnCount(); j++) {
				// getTableCellInfo takes the column first and the row second, while cellInfos is
				// stored row first.
				this.cellInfos[i][j] = new TableCellInfoWrapper(layout.getTableCellInfo(j, i));
			}
		}

		this.pixelFirst = layout.getPixelFirst();

		this.marginLeft = layout.marginLeft;
		this.marginTop = layout.marginTop;
		this.marginRight = layout.marginRight;
		this.marginBottom = layout.marginBottom;
	}

	/**
	 * Fraction dimensions report 0 because they depend on the parent's size. A default width sums
	 * only the pixel column values, so columns {100, 0.5, 50} give 150. A default height sums the
	 * computed row heights above 1. A pixel dimension is returned as is.
	 */
	@Override
	public Point computeSize(
			CompositeElement composite, int wHint, int hHint, boolean flushCache) {
		int perfectWidth = 0, perfectHeight = 0;
		if (this.isPercent(this.width)) {
			perfectWidth = 0;
		} else if (this.isDefault(this.width)) {
			Rectangle clientRect = composite.getClientArea();
			Rectangle tableRect = this.computeTableBounds(clientRect);
			this.realColumnWidths = this.computeColumWidth(tableRect.width, composite);
			for (int i = 0; i < this.columnWidths.length; i++) {
				float value = this.columnWidths[i];
				if (this.isInteger(value)) {
					perfectWidth = (int) (perfectWidth + value);
				}
			}
		} else if (this.isInteger(this.width)) {
			perfectWidth = (int) this.width;
		}

		if (this.isPercent(this.height)) {
			perfectHeight = 0;
		}else if (this.isDefault(this.height)) {
			Rectangle clientRect = composite.getClientArea();
			Rectangle tableRect = this.computeTableBounds(clientRect);
			// Row heights can measure children against realColumnWidths, so the column widths are
			// refreshed first.
			this.realColumnWidths = this.computeColumWidth(tableRect.width, composite);
			this.realRowHeights = this.computeRowHeight(tableRect.height, composite);
			for (int i = 0; i < this.realRowHeights.length; i++) {
				int value = this.realRowHeights[i];
				if (this.isInteger(value)) {
					perfectHeight += value;
				}
			}
		} else if (this.isInteger(this.height)) {
			perfectHeight = (int) this.height;
		}
		return new Point(perfectWidth, perfectHeight);
	}

	@Override
	public void layout(CompositeElement composite, boolean flushCache) {
		Rectangle clientRect = composite.getClientArea();
		Rectangle tableRect = this.computeTableBounds(clientRect);
		this.layout(composite, true, tableRect.x, tableRect.y, tableRect.width, tableRect.height, flushCache);
	}

	/**
	 * Does nothing when there are no rows or no columns. With move false, it would only compute
	 * the track sizes without placing children.
	 */
	private void layout(
			CompositeElement composite,
			boolean move,
			int x,
			int y,
			int width,
			int height,
			boolean flushCache) {
		if (this.columnWidths.length < 1 || this.rowHeights.length < 1)
			return;
		this.realColumnWidths = this.computeColumWidth(width, composite);
		this.realRowHeights = this.computeRowHeight(height, composite);

		if (move) {
			this.setControlsBounds(composite);
		}
	}
	
	/**
	 * The size is the client size times a fraction, or the pixel value, minus the left margin; the
	 * right margin is subtracted only at a fraction of exactly 1. Example: client width 500,
	 * margins 10 and 10: width 1 gives 480, width 0.5 gives 240. A value of zero or below yields a
	 * non-positive size.
	 */
	private Rectangle computeTableBounds(Rectangle clientRect) {
		Rectangle tableRect = new Rectangle(clientRect.x, clientRect.y, 0, 0);

		if (this.width <= 0) {
			tableRect.width = (int) this.width;
		} else if (this.width > 0 && this.width <= 1) {
			tableRect.width = (int) (clientRect.width * this.width);
			if (this.width == 1) {
				tableRect.width -= this.marginRight;
			}
		} else {
			tableRect.width = (int) this.width;
		}
		tableRect.width -= this.marginLeft;

		if (this.height <= 0) {
			tableRect.height = (int) this.height;
		} else if (this.height > 0 && this.height <= 1) {
			tableRect.height = (int) (clientRect.height * this.height);
			if (this.height == 1) {
				tableRect.height -= this.marginBottom;
			}
		} else {
			tableRect.height = (int) this.height;
		}
		tableRect.height -= this.marginTop;

		tableRect.x = this.marginLeft;
		tableRect.y = this.marginTop;
		return tableRect;
	}

	/**
	 * Final pixel size of each column and row. They are written by computeColumWidth and
	 * computeRowHeight, and read by the position, span and best-size helpers.
	 */
	public int[] realColumnWidths, realRowHeights;

	/**
	 * Fractions and pixels are resolved in an order set by pixelFirst, then default tracks share
	 * what is left. Example: allWidth 400, columns {0.25, 100, 0}, pixelFirst false: fraction 100,
	 * pixel 100 (fits in 300), default gets 200, remainder 0.
	 */
	private int[] computeColumWidth(int allWidth, CompositeElement composite) {
		int[] realColumnWidths = new int[this.columnWidths.length];
		int[] columNumType = this.initNumType(this.columnWidths, false);
		int integerWidth = 0, percentWidth = 0;
		if (this.pixelFirst) {
			integerWidth =
					this.computeInteger(
							realColumnWidths,
							columNumType,
							this.columnWidths,
							allWidth,
							composite,
							false);
			percentWidth =
					this.computePercent(
							realColumnWidths,
							columNumType,
							this.columnWidths,
							allWidth,
							allWidth - integerWidth);
		} else {
			percentWidth =
					this.computePercent(
							realColumnWidths,
							columNumType,
							this.columnWidths,
							allWidth,
							allWidth);
			integerWidth =
					this.computeInteger(
							realColumnWidths,
							columNumType,
							this.columnWidths,
							allWidth - percentWidth,
							composite,
							false);
		}
		int defaultWidth =
				this.computeDefault(
						realColumnWidths,
						columNumType,
						this.columnWidths,
						allWidth - percentWidth - integerWidth);
		// Leftover from integer truncation, or from having no default tracks, goes to the last
		// column. A negative remainder is left alone, so the columns then overflow allWidth.
		int remainWidth = allWidth - percentWidth - integerWidth - defaultWidth;
		if (remainWidth > 0) {
			realColumnWidths[realColumnWidths.length - 1] += remainWidth;
		}
		return realColumnWidths;
	}

	/**
	 * Mirrors computeColumWidth for rows; passing true lets best-size rows measure children using
	 * the current realColumnWidths.
	 */
	private int[] computeRowHeight(int allHeight, CompositeElement composite) {
		int[] realRowHeights = new int[this.rowHeights.length];
		int[] rowNumType = this.initNumType(this.rowHeights, true);
		int percentHeight = 0, integerHeight = 0;
		if (this.pixelFirst) {
			integerHeight =
					this.computeInteger(
							realRowHeights,
							rowNumType,
							this.rowHeights,
							allHeight,
							composite,
							true);
			percentHeight =
					this.computePercent(
							realRowHeights,
							rowNumType,
							this.rowHeights,
							allHeight,
							allHeight - integerHeight);
		} else {
			percentHeight =
					this.computePercent(
							realRowHeights,
							rowNumType,
							this.rowHeights,
							allHeight,
							allHeight);
			integerHeight =
					this.computeInteger(
							realRowHeights,
							rowNumType,
							this.rowHeights,
							allHeight - percentHeight,
							composite,
							true);
		}
		int defaultHeight =
				this.computeDefault(
						realRowHeights,
						rowNumType,
						this.rowHeights,
						allHeight - percentHeight - integerHeight);
		int remainHeight = allHeight - percentHeight - integerHeight - defaultHeight;
		if (remainHeight > 0) {
			realRowHeights[realRowHeights.length - 1] += remainHeight;
		}
		return realRowHeights;
	}

	/**
	 * Checks run in order, so 1 counts as 100% rather than 1 px. A value of exactly -1 becomes
	 * BEST only when pixelFirst is set and the matching table dimension is negative; any other
	 * value of zero or below is DEFAULT.
	 */
	private int[] initNumType(float[] userSet, boolean isComputeHeight) {
		int[] columNumType = new int[userSet.length];
		for (int i = 0; i < userSet.length; i++) {
			if (userSet[i] > 0 && userSet[i] <= 1) {
				columNumType[i] = PERCENT;
			} else if (this.pixelFirst
					&& (isComputeHeight ? height < 0 : this.width < 0)
					&& userSet[i] == -1) {
				columNumType[i] = BEST;
			} else if (userSet[i] <= 0) {
				columNumType[i] = DEFAULT;
			} else {
				columNumType[i] = INTEGER;
			}
		}
		return columNumType;
	}

	/**
	 * These three tests look at raw values, not type codes, so a BEST track of -1 also counts as
	 * default here.
	 */
	private boolean hasPercent(float[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] > 0 && array[i] <= 1) return true;
		}
		return false;
	}

	private boolean hasDefault(float[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] <= 0) return true;
		}
		return false;
	}

	private boolean hasInteger(float[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] > 1) return true;
		}
		return false;
	}

	/**
	 * Returns the pixels given to fraction tracks. Without pixelFirst, fractions summing to 1 or
	 * more are normalized over allNum; otherwise each takes its fraction of allNum if other track
	 * kinds exist, or is stretched to fill allNum if it is alone. Example: only 0.2 and 0.3 with
	 * allNum 500 give 200 and 300.
	 */
	private int computePercent(
			int[] reals, int[] types, float[] userSet, int allNum, int remainNum) {
		boolean hasPercent = this.hasPercent(userSet);
		boolean hasDefault = this.hasDefault(userSet);
		boolean hasInteger = this.hasInteger(userSet);
		int retWidth = 0;
		float sum = 0;
		for (int i = 0; i < userSet.length; i++) {
			if (types[i] == PERCENT) sum += userSet[i];
		}

		// 当allNum<=0 时
		if (allNum <= 0) {
			for (int i = 0; i < userSet.length; i++) {
				if (types[i] == PERCENT) reals[i] = 0;
			}
			return retWidth;
		}

		if (hasPercent) {
			for (int i = 0; i < userSet.length; i++) {
				if (types[i] == PERCENT) {
					if (this.pixelFirst) {
						// If the fractions of the whole no longer fit beside the pixel tracks,
						// they are scaled into the remaining space. Example: allNum 400, remainNum
						// 100, fractions 0.5 and 0.5 give 50 each.
						if (sum * allNum > remainNum) {
							reals[i] = (int) (remainNum * (userSet[i] / sum));
							retWidth += reals[i];
						} else if (hasDefault) {
							reals[i] = (int) (allNum * userSet[i]);
							retWidth += reals[i];
						} else {
							reals[i] = (int) (remainNum * (userSet[i] / sum));
							retWidth += reals[i];
						}
					} else {
						if (sum >= 1) {
							reals[i] = (int) (allNum * (userSet[i] / sum));
							retWidth += reals[i];
						} else if (hasInteger || hasDefault) {
							reals[i] = (int) (allNum * userSet[i]);
							retWidth += reals[i];
						} else {
							reals[i] = (int) (allNum * (userSet[i] / sum));
							retWidth += reals[i];
						}
					}
				}
			}
			return retWidth;
		}
		return retWidth;
	}

	/**
	 * 获取真正参与layout的children
	 */
	private ControlElement[] getTruelyLayoutControls(CompositeElement parent) {
		// Layout data must be a TableDataWrapper or null, or the cast throws; children without
		// data are kept.
		ControlElement[] children = this.getLayoutControls(parent);
		ArrayList<ControlElement> al = new ArrayList<ControlElement>();
		for (int i = 0; i < children.length; i++) {
			ControlElement control = children[i];
			TableDataWrapper data = (TableDataWrapper) control.getLayoutData();
			if (data == null || !data.exclude) {
				al.add(control);
			}
		}
		return al.toArray(new ControlElement[al.size()]);
	}

	/**
	 * Numbers the control cells in row-major order, skipping ignored and spanned cells;
	 * setControlsBounds walks the cells in the same order. Needs at least one row.
	 */
	private int[][] computeTableCellsControlIndex() {
		int colLen = this.cellInfos[0].length;
		int rowLen = this.cellInfos.length;
		int controlIndex = 0;
		// -1 marks ignored cells, -2 marks cells covered by a span
		int[][] controlIndexArray = new int[rowLen][colLen];
		for (int currentRow = 0; currentRow < rowLen; currentRow++) {
			for (int currentCol = 0; currentCol < colLen; currentCol++) {
				TableCellInfoWrapper cellInfoWrapper = this.cellInfos[currentRow][currentCol];
				if (cellInfoWrapper.ignore) {
					controlIndexArray[currentRow][currentCol] = -1;
				} else if (cellInfoWrapper.isSpan) {
					controlIndexArray[currentRow][currentCol] = -2;
				} else {
					controlIndexArray[currentRow][currentCol] = controlIndex++;
				}
			}
		}
		return controlIndexArray;
	}

	/**
	 * @param cellIndex 设置是否需要参与计算，
	 */
	private ControlElement[] getControlsByCellIndex(
			CompositeElement parent, boolean[][] cellIndex) {
		// Returns the non-excluded children whose cells are flagged; a cell index past the last
		// child is skipped.
		if (cellIndex == null)
			return null;
		ControlElement[] layoutChildren = this.getTruelyLayoutControls(parent);

		int[][] controlIndexArray = this.computeTableCellsControlIndex();
		ArrayList<ControlElement> controlsList = new ArrayList<>();
		for (int currentRow = 0; currentRow < cellIndex.length; currentRow++) {
			for (int currentCol = 0; currentCol < cellIndex[0].length; currentCol++) {
				if (cellIndex[currentRow][currentCol] && controlIndexArray[currentRow][currentCol] > -1) {
					int index = controlIndexArray[currentRow][currentCol];
					if (index <= layoutChildren.length - 1) {
						controlsList.add(layoutChildren[index]);
					}
				}
			}
		}

		return controlsList.toArray(new ControlElement[controlsList.size()]);
	}

	/**
	 * The result is the largest preferred size plus the matching indent among the given controls.
	 * For heights, each width hint is the sum of realColumnWidths over the cell's column span in
	 * that row; without column widths, the hint is -1.
	 */
	private int getBestSizeByControls(ControlElement[] controls, boolean isComputeHeight, int row) {
		if (controls == null || controls.length == 0) {
			return 0;
		}
		int bestSize = 0;
		int[] cellsWidth = null;
		if (isComputeHeight) {
			if (this.realColumnWidths != null) {
				TableCellInfoWrapper[] cells = this.cellInfos[row];
				cellsWidth = new int[cells.length];
				for (int i = 0; i < cells.length; i++) {
					if (cells[i].columnSpan > 1) {
						for (int j = 0; j < cells[i].columnSpan; j++) {
							cellsWidth[i] += this.realColumnWidths[i + j];
						}
					} else {
						cellsWidth[i] += this.realColumnWidths[i];
					}
				}
			}
		}
		for (int i = 0; i < controls.length; i++) {
			Point p =
					controls[i].computeSize(
							cellsWidth == null ? -1 : cellsWidth[i],
							-1,
							true);
			TableDataWrapper data = (TableDataWrapper) controls[i].getLayoutData();
			bestSize =
					Math.max(
							bestSize,
							isComputeHeight
									? p.y + (data != null ? data.verticalIndent : 0)
									: p.x + (data != null ? data.horizontalIndent : 0));
		}
		return bestSize;
	}

	/**
	 * Returns the pixels given to pixel tracks, and measures best-size tracks.
	 */
	private int computeInteger(
			int[] reals,
			int[] types,
			float[] userSet,
			int remainNum,
			CompositeElement parent,
			boolean isComputingHeight) {
		boolean hasPercent = this.hasPercent(userSet);
		boolean hasDefault = this.hasDefault(userSet);
		boolean hasInteger = this.hasInteger(userSet);
		int retWidth = 0;
		// Best-size tracks only arise with a negative table dimension, which makes the space from
		// computeTableBounds non-positive, so they are measured only here. Pixel tracks keep their
		// exact values even though there is no space left.
		if (remainNum <= 0) {
			for (int i = 0; i < reals.length; i++) {
				if (types[i] == BEST && this.pixelFirst) {
					int totalRowCount = this.cellInfos.length;
					int totalColCount = this.cellInfos[0].length;
					// Flags every cell of track i: row i for heights, column i for widths.
					boolean[][] compusteArray = new boolean[totalRowCount][totalColCount];
					for (int currentRow = 0; currentRow < totalRowCount; currentRow++) {
						for (int currentCol = 0;
								currentCol < totalColCount;
								currentCol++) {
							int computeIndex = isComputingHeight ? currentRow : currentCol;
							if (computeIndex == i) {
								compusteArray[currentRow][currentCol] = true;
							} else {
								compusteArray[currentRow][currentCol] = false;
							}
						}
					}
					ControlElement[] controls =
							this.getControlsByCellIndex(parent, compusteArray);
					reals[i] = this.getBestSizeByControls(controls, isComputingHeight, i);
					retWidth += reals[i];
				} else if (types[i] == INTEGER) {
					reals[i] = (int) userSet[i];
					retWidth += reals[i];
				}
			}
			return retWidth;
		}

		if (hasInteger) {
			// When default tracks, or fraction tracks under pixelFirst, must share the space,
			// pixel tracks keep their values unless their sum exceeds remainNum; then they are
			// scaled down. Example: 300 and 200 with remainNum 250 give 150 and 100.
			if (hasDefault || (hasPercent && this.pixelFirst)) {
				float sum = 0;
				for (int i = 0; i < reals.length; i++) {
					if (types[i] == INTEGER) sum += userSet[i];
				}
				if (sum > remainNum) {
					for (int i = 0; i < reals.length; i++) {
						if (types[i] == INTEGER) {
							reals[i] = (int) ((userSet[i] / sum) * remainNum);
							retWidth += reals[i];
						}
					}
					return retWidth;
				}
				for (int i = 0; i < reals.length; i++) {
					if (types[i] == INTEGER) {
						reals[i] = (int) userSet[i];
						retWidth += reals[i];
					}
				}
				return retWidth;
			} else {
				// Otherwise the pixel tracks alone fill remainNum in proportion. Example: 100 and
				// 300 with remainNum 800 give 200 and 600.
				float sum = 0;
				for (int i = 0; i < reals.length; i++) {
					if (types[i] == INTEGER) sum += userSet[i];
				}
				for (int i = 0; i < reals.length; i++) {
					if (types[i] == INTEGER) {
						reals[i] = (int) ((userSet[i] / sum) * remainNum);
						retWidth += reals[i];
					}
				}
				return retWidth;
			}
		}
		return retWidth;
	}

	/**
	 * Default tracks split remainNum equally by integer division. Example: 100 over 3 tracks gives
	 * 33 each, and the caller adds the spare 1 px to the last track. Without positive space they
	 * get 0.
	 */
	private int computeDefault(int[] reals, int[] types, float[] userSet, int remainNum) {
		int retWidth = 0;
		boolean hasDefault = this.hasDefault(userSet);
		if (remainNum <= 0) {
			for (int i = 0; i < reals.length; i++) {
				if (types[i] == DEFAULT) {
					reals[i] = 0;
				}
			}
			return retWidth;
		}
		if (hasDefault) {
			int defaultCount = 0;
			for (int i = 0; i < reals.length; i++) {
				if (types[i] == DEFAULT) defaultCount++;
			}
			for (int i = 0; i < reals.length; i++) {
				if (types[i] == DEFAULT) {
					reals[i] = remainNum / defaultCount;
					retWidth += reals[i];
				}
			}
			return retWidth;
		}
		return retWidth;
	}

	/**
	 * Pairs each non-spanned, non-ignored cell, in row-major order, with the next non-excluded
	 * child. Positions are measured from the table origin and then offset by the client area
	 * origin and the margins.
	 */
	private void setControlsBounds(CompositeElement parent) {
		ControlElement[] children = this.getLayoutControls(parent);
		int childIndex = -1;
		for (int i = 0; i < this.rowHeights.length; i++) {
			for (int j = 0; j < this.columnWidths.length; j++) {
				TableCellInfoWrapper cellInfo = this.cellInfos[i][j];
				if (cellInfo.isSpan || cellInfo.ignore) continue;
				childIndex = this.getNextControlIndex(children, childIndex);
				// This leaves only the column loop; in later rows the index is already past the
				// end, so the loop exits again at once.
				if (childIndex >= children.length) break;

				int x = this.getXByColumn(j);// 当前列之前列宽总和
				int y = this.getYByRow(i);// 当前行之前行高总和
				int w = this.getColumnSpanWidth(j, cellInfo.columnSpan);// 所占列span
				// 总和
				int h = this.getRowSpanHeight(i, cellInfo.rowSpan);// 所占行span 总和

				Rectangle clientArea = parent.getClientArea();
				Rectangle bounds =
						this.getControlBoundsByTableData(children[childIndex], x, y, w, h);
				children[childIndex].setBounds(
						clientArea.x + bounds.x + this.marginLeft,
						clientArea.y + bounds.y + this.marginTop,
						bounds.width,
						bounds.height);
			}
		}
	}

	/**
	 * Sum of the earlier columns; widths {100, 200, 50} put column 2 at x 300.
	 */
	private int getXByColumn(int column) {
		int beforeTheRowX = 0;
		for (int i = 0; i < column; i++) {
			beforeTheRowX += this.realColumnWidths[i];
		}
		return beforeTheRowX;
	}

	private int getYByRow(int row) {
		int beforeTheRowY = 0;
		for (int i = 0; i < row; i++) {
			beforeTheRowY += this.realRowHeights[i];
		}
		return beforeTheRowY;
	}

	/**
	 * The span is cut off at the last column: column 2 with span 3 in the example above gives 50.
	 */
	private int getColumnSpanWidth(int column, int columnSpan) {
		int spanWidth = 0;
		for (int i = column;
				i < column + columnSpan && i < this.columnWidths.length;
				i++) {
			spanWidth += this.realColumnWidths[i];
		}
		return spanWidth;
	}

	private int getRowSpanHeight(int row, int rowSpan) {
		int spanHeight = 0;
		for (int i = row;
				i < row + rowSpan && i < this.rowHeights.length;
				i++) {
			spanHeight += this.realRowHeights[i];
		}
		return spanHeight;
	}

	/**
	 * Returns children.length when no included child is left.
	 */
	private int getNextControlIndex(ControlElement[] children, int childIndex) {
		// skip exclude children
		for (childIndex++;
				childIndex < children.length;
				childIndex++) {
			ControlElement control = children[childIndex];
			TableDataWrapper data = (TableDataWrapper) control.getLayoutData();
			if (data == null || !data.exclude) break;
		}
		return childIndex;
	}

	private boolean isDefault(float value) {
		return value <= 0;
	}

	private boolean isPercent(float value) {
		return value > 0 && value <= 1;
	}

	private boolean isInteger(float value) {
		return value > 1;
	}

	/**
	 * Missing layout data is treated as a default TableDataWrapper. For alignment 1, the control
	 * starts after the indent and its width is the smaller of the space after the indent and the
	 * preferred width. For 16777216, it is centered in the space after the indent. For 16777224,
	 * it is pushed to the far edge and the indent is ignored. For 4, it fills the space after the
	 * indent. Any other value leaves the size at 0. Example: cell 200, indent 10, preferred 80,
	 * centered: x offset 10 + (190 - 80) / 2 = 65, width 80.
	 */
	private Rectangle getControlBoundsByTableData(
			ControlElement control, int x, int y, int width, int height) {
		TableDataWrapper data = (TableDataWrapper) control.getLayoutData();
		if (data == null) {
			data = new TableDataWrapper();
		}

		Point point = this.comupteControlSize(control, data.width, data.height);
		Rectangle bounds = new Rectangle(x, y, 0, 0);

		if (data.horizontalAlignment == 1) {
			bounds.x += data.horizontalIndent;
			int realWidth = Math.min(width - data.horizontalIndent, point.x);
			bounds.width = realWidth;
		} else if (data.horizontalAlignment == 16777216) {
			int realWidth = Math.min(width - data.horizontalIndent, point.x);
			bounds.x += data.horizontalIndent + ((width - data.horizontalIndent) - realWidth) / 2;
			bounds.width += realWidth;
		} else if (data.horizontalAlignment == 16777224) {
			int realWidth = Math.min(width, point.x);
			bounds.x += (width - realWidth);
			bounds.width = Math.min(width, point.x);
		} else if (data.horizontalAlignment == 4) {
			bounds.x += data.horizontalIndent;
			bounds.width = width - data.horizontalIndent;
		}

		// Vertical placement uses the same rules, with verticalIndent and the cell height.
		if (data.verticalAlignment == 1) {
			bounds.y += data.verticalIndent;
			int realHeight = Math.min(height - data.verticalIndent, point.y);
			bounds.height = realHeight;
		} else if (data.verticalAlignment == 16777216) {
			int realHeight = Math.min(height - data.verticalIndent, point.y);
			bounds.y += data.verticalIndent + ((height - data.verticalIndent) - realHeight) / 2;
			bounds.height += realHeight;
		} else if (data.verticalAlignment == 16777224) {
			int realHeight = Math.min(height, point.y);
			bounds.y += (height - realHeight);
			bounds.height = Math.min(height, point.y);
		} else if (data.verticalAlignment == 4) {
			bounds.y += data.verticalIndent;
			bounds.height = height - data.verticalIndent;
		}
		return bounds;
	}

	/**
	 * When both requested sizes are positive they are used as is and the control is not asked.
	 * Otherwise each non-positive value becomes the hint -1 and the control computes its size.
	 */
	private Point comupteControlSize(ControlElement control, int width, int height) {
		if (width <= 0) {
			width = -1;
		}
		if (height <= 0) {
			height = -1;
		}
		if (width != -1 && height != -1) {
			return new Point(width, height);
		}
		return control.computeSize(width, height, false);
	}
}
