/*
 * Lays out a composite's children in a grid on the server side. The constructor copies a
 * GridLayout's settings, and both computeSize and the public layout call the private layout
 * method. That method drops excluded children and fills each child's GridDataWrapper size cache.
 * It then places the children into a row/column grid honouring spans and derives column widths and
 * then row heights, handing extra space to grabbing columns and rows and to spanned children. Only
 * when move is true does it set each child's bounds. The children's GridDataWrapper caches are
 * shared state: later stages read cacheWidth/cacheHeight written by earlier ones, and sizes
 * computed for a wrapped width are cleared at the end.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.java;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayoutData;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;

/**
 * 服务端计算的网格布局（字段同js.GridLayoutWrapper，算法同SWT的GridLayout）
 */
public class GridLayoutWrapper extends AbstractServerLayout {

	/**
	 * Below 1, layout returns only the margins and touches no child.
	 */
	public int numColumns = 1;

	public boolean makeColumnsEqualWidth = false;

	public int marginWidth = 0;

	public int marginHeight = 0;

	public int marginLeft = 0;

	public int marginTop = 0;

	public int marginRight = 0;

	public int marginBottom = 0;

	public int horizontalSpacing = 5;

	public int verticalSpacing = 5;

	/**
	 * Copies the GridLayout settings field by field; marginWidth and marginHeight are not among
	 * them and keep their declared 0.
	 */
	public GridLayoutWrapper(final GridLayout layout) {
		this.numColumns = layout.numColumns;
		this.makeColumnsEqualWidth = layout.makeColumnsEqualWidth;
		this.marginLeft = layout.marginLeft;
		this.marginTop = layout.marginTop;
		this.marginRight = layout.marginRight;
		this.marginBottom = layout.marginBottom;
		this.horizontalSpacing = layout.horizontalSpacing;
		this.verticalSpacing = layout.verticalSpacing;
	}

	@Override
	public Point computeSize(final CompositeElement composite, final int wHint, final int hHint, final boolean flushCache) {
		// Runs the full algorithm without moving children, treating the hints as the available
		// width and height (-1 means unconstrained).
		final Point size = this.layout(composite, false, 0, 0, wHint, hHint, flushCache);
		// A given hint replaces the computed dimension; for example, wHint 300 yields size.x 300
		// even if the content needs 350.
		if (wHint != -1) {
			size.x = wHint;
		}
		if (hHint != -1) {
			size.y = hHint;
		}
		return size;
	}

	@Override
	protected boolean flushCache(final ControlElement control) {
		// Always returns true after clearing the child's layout data cache, if it has one.
		final IServerLayoutData data = control.getLayoutData();
		if (data != null) {
			data.flushCache();
		}
		return true;
	}

	@Override
	public void layout(final CompositeElement composite, final boolean flushCache) {
		final Rectangle rect = composite.getClientArea();
		// Places children inside the client area, using its origin as the grid start and its size
		// as the space to fill.
		this.layout(composite, true, rect.x, rect.y, rect.width, rect.height, flushCache);
	}

	/**
	 * Replaces missing or non-grid layout data with a default GridDataWrapper and stores it on the
	 * control, so every later stage sees grid data and the replacement stays on the control.
	 */
	private static GridDataWrapper getGridData(final ControlElement control) {
		IServerLayoutData data = control.getLayoutData();
		if (!(data instanceof GridDataWrapper)) {
			data = new GridDataWrapper();
			control.setLayoutData(data);
		}
		return (GridDataWrapper) data;
	}

	private Point layout(final CompositeElement composite, final boolean move, final int x, final int y,
			final int width, final int height, final boolean flushCache) {
		// Left and right margins plus marginWidth on both sides; marginsHeight is built the same
		// way.
		final int marginsWidth = marginLeft + marginWidth * 2 + marginRight;
		final int marginsHeight = marginTop + marginHeight * 2 + marginBottom;
		if (numColumns < 1) {
			return new Point(marginsWidth, marginsHeight);
		}
		// Compacts the included children to the front of the array; a child whose data is not a
		// GridDataWrapper counts as included.
		final ControlElement[] children = this.getLayoutControls(composite);
		int count = 0;
		for (int i = 0; i < children.length; i++) {
			final IServerLayoutData data = children[i].getLayoutData();
			if (!(data instanceof GridDataWrapper) || !((GridDataWrapper) data).exclude) {
				children[count++] = children[i];
			}
		}
		if (count == 0) {
			return new Point(marginsWidth, marginsHeight);
		}
		for (int i = 0; i < count; i++) {
			final ControlElement child = children[i];
			final GridDataWrapper data = getGridData(child);
			if (flushCache) {
				data.flushCache();
			}
			// Fills cacheWidth/cacheHeight at the child's own hints; all later width and height
			// stages read these values.
			data.computeSize(child, data.widthHint, data.heightHint, flushCache);
			// A grabbing child narrower than its minimumWidth is measured again at that width
			// minus its borders. The pass cache is cleared first because computeSize would
			// otherwise return the old size. For example, minimumWidth 100 with border 1 gives
			// wHint 98.
			if (data.grabExcessHorizontalSpace && data.minimumWidth > 0) {
				if (data.cacheWidth < data.minimumWidth) {
					final int trim = child.getBorderWidth() * 2;
					data.cacheWidth = data.cacheHeight = -1;
					data.computeSize(child, Math.max(0, data.minimumWidth - trim), data.heightHint, false);
				}
			}
			if (data.grabExcessVerticalSpace && data.minimumHeight > 0) {
				// Vertical minimums only raise the cached height; the control is not measured
				// again.
				data.cacheHeight = Math.max(data.cacheHeight, data.minimumHeight);
			}
		}

		/* 排列网格 */
		int row = 0, column = 0, rowCount = 0;
		final int columnCount = numColumns;
		// The grid starts with 4 rows and grows to lastRow + 4 whenever a vertical span would
		// reach past the end; rows are allocated only when first touched.
		ControlElement[][] grid = new ControlElement[4][columnCount];
		for (int i = 0; i < count; i++) {
			final ControlElement child = children[i];
			final GridDataWrapper data = getGridData(child);
			// The horizontal span is clamped to 1..columnCount, while the vertical span is only
			// kept at least 1.
			final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
			final int vSpan = Math.max(1, data.verticalSpan);
			while (true) {
				final int lastRow = row + vSpan;
				if (lastRow >= grid.length) {
					final ControlElement[][] newGrid = new ControlElement[lastRow + 4][columnCount];
					System.arraycopy(grid, 0, newGrid, 0, grid.length);
					grid = newGrid;
				}
				if (grid[row] == null) {
					grid[row] = new ControlElement[columnCount];
				}
				// Skips cells already taken by earlier children, including those covered by row
				// spans from above.
				while (column < columnCount && grid[row][column] != null) {
					column++;
				}
				// If all hSpan cells from column are free, the child goes there; otherwise column
				// jumps to the first occupied cell and the search goes on.
				final int endCount = column + hSpan;
				if (endCount <= columnCount) {
					int index = column;
					while (index < endCount && grid[row][index] == null) {
						index++;
					}
					if (index == endCount) {
						break;
					}
					column = index;
				}
				// Wraps to the next row when the span cannot fit; for example, with 3 columns,
				// column 2 and hSpan 2, endCount 4 exceeds 3, so placement restarts at column 0 of
				// the next row.
				if (column + hSpan >= columnCount) {
					column = 0;
					row++;
				}
			}
			// Every covered cell holds the same child, and getData relies on this to find the
			// start and end cells of a span.
			for (int j = 0; j < vSpan; j++) {
				if (grid[row + j] == null) {
					grid[row + j] = new ControlElement[columnCount];
				}
				for (int k = 0; k < hSpan; k++) {
					grid[row + j][column + k] = child;
				}
			}
			rowCount = Math.max(rowCount, row + vSpan);
			column += hSpan;
		}

		/* 列宽 */
		final int availableWidth = width - horizontalSpacing * (columnCount - 1) - marginsWidth;
		int expandCount = 0;
		final int[] widths = new int[columnCount];
		final int[] minWidths = new int[columnCount];
		final boolean[] expandColumn = new boolean[columnCount];
		for (int j = 0; j < columnCount; j++) {
			for (int i = 0; i < rowCount; i++) {
				// first=true returns data only at a child's top-left cell, so each child is
				// counted once per column pass.
				final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, true);
				if (data != null) {
					final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
					if (hSpan == 1) {
						// A single-column child needs its cached width plus indent; grabbing marks
						// the column as expanding and counts it once.
						int w = data.cacheWidth + data.horizontalIndent;
						widths[j] = Math.max(widths[j], w);
						if (data.grabExcessHorizontalSpace) {
							if (!expandColumn[j]) {
								expandCount++;
							}
							expandColumn[j] = true;
						}
						// Non-grabbing children add their full width to the column minimum,
						// grabbing ones add minimumWidth, and minimumWidth -1 falls back to the
						// cached width. A grabbing child with minimumWidth 0 adds nothing, so its
						// column may shrink to 0.
						if (!data.grabExcessHorizontalSpace || data.minimumWidth != 0) {
							w = !data.grabExcessHorizontalSpace || data.minimumWidth == -1 ? data.cacheWidth : data.minimumWidth;
							w += data.horizontalIndent;
							minWidths[j] = Math.max(minWidths[j], w);
						}
					}
				}
			}
			for (int i = 0; i < rowCount; i++) {
				// first=false returns data at the bottom-right cell, so j-k walks left over
				// columns whose single-span widths are already known.
				final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, false);
				if (data != null) {
					final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
					if (hSpan > 1) {
						int spanWidth = 0, spanMinWidth = 0, spanExpandCount = 0;
						for (int k = 0; k < hSpan; k++) {
							spanWidth += widths[j - k];
							spanMinWidth += minWidths[j - k];
							if (expandColumn[j - k]) {
								spanExpandCount++;
							}
						}
						// A grabbing child whose span holds no expanding column makes its last
						// column expand; spanExpandCount stays 0, so distribute gives that column
						// all the extra.
						if (data.grabExcessHorizontalSpace && spanExpandCount == 0) {
							expandCount++;
							expandColumn[j] = true;
						}
						// Extra width the span still needs beyond its columns and inner gaps; for
						// example, cacheWidth 200 over columns of 60 and 70 with spacing 5 gives w
						// = 200 - 130 - 5 = 65.
						int w = data.cacheWidth + data.horizontalIndent - spanWidth - (hSpan - 1) * horizontalSpacing;
						if (w > 0) {
							if (makeColumnsEqualWidth) {
								// Spreads the whole span width evenly; with the example above, (65
								// + 130) / 2 gives 97 per column, and the remainder 1 goes to the
								// leftmost column of the span.
								final int equalWidth = (w + spanWidth) / hSpan;
								final int remainder = (w + spanWidth) % hSpan;
								int last = -1;
								for (int k = 0; k < hSpan; k++) {
									widths[last = j - k] = Math.max(equalWidth, widths[j - k]);
								}
								if (last > -1) {
									widths[last] += remainder;
								}
							} else {
								distribute(widths, expandColumn, j, hSpan, spanExpandCount, w);
							}
						}
						if (!data.grabExcessHorizontalSpace || data.minimumWidth != 0) {
							w = !data.grabExcessHorizontalSpace || data.minimumWidth == -1 ? data.cacheWidth : data.minimumWidth;
							w += data.horizontalIndent - spanMinWidth - (hSpan - 1) * horizontalSpacing;
							if (w > 0) {
								distribute(minWidths, expandColumn, j, hSpan, spanExpandCount, w);
							}
						}
					}
				}
			}
		}
		if (makeColumnsEqualWidth) {
			int minColumnWidth = 0;
			int columnWidth = 0;
			for (int i = 0; i < columnCount; i++) {
				minColumnWidth = Math.max(minColumnWidth, minWidths[i]);
				columnWidth = Math.max(columnWidth, widths[i]);
			}
			// With a fixed width and some grabbing column, every column gets an equal share that
			// is not below the largest minimum; for example, availableWidth 300 over 3 columns
			// with a largest minimum of 120 gives 120 each.
			columnWidth = width == -1 || expandCount == 0 ? columnWidth : Math.max(minColumnWidth, availableWidth / columnCount);
			for (int i = 0; i < columnCount; i++) {
				// In equal-width mode every column expands if any column grabs.
				expandColumn[i] = expandCount > 0;
				widths[i] = columnWidth;
			}
		} else if (width != -1 && expandCount > 0) {
			int totalWidth = 0;
			for (int i = 0; i < columnCount; i++) {
				totalWidth += widths[i];
			}
			int c = expandCount;
			// delta and remainder are negative when the columns must shrink, since Java division
			// truncates toward zero; for example, a shortfall of -51 over 2 columns gives delta
			// -25 and remainder -1.
			int delta = (availableWidth - totalWidth) / c;
			int remainder = (availableWidth - totalWidth) % c;
			int last = -1;
			// For example, availableWidth 300 with expanding widths [50,100] gives delta 75,
			// widths become [125,175], and the next check ends the loop.
			while (totalWidth != availableWidth) {
				for (int j = 0; j < columnCount; j++) {
					if (expandColumn[j]) {
						// A column that would drop to or below its minimum is pinned there and
						// leaves the expanding set, so the rest share the next delta.
						if (widths[j] + delta > minWidths[j]) {
							widths[last = j] = widths[j] + delta;
						} else {
							widths[j] = minWidths[j];
							expandColumn[j] = false;
							c--;
						}
					}
				}
				// The remainder goes to the rightmost column that took delta in this round.
				if (last > -1) {
					widths[last] += remainder;
				}
				// Changing widths can leave spanned children short of their minimum again, so
				// their missing width is handed back out before the next round.
				for (int j = 0; j < columnCount; j++) {
					for (int i = 0; i < rowCount; i++) {
						final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, false);
						if (data != null) {
							final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
							if (hSpan > 1 && (!data.grabExcessHorizontalSpace || data.minimumWidth != 0)) {
								int spanWidth = 0, spanExpandCount = 0;
								for (int k = 0; k < hSpan; k++) {
									spanWidth += widths[j - k];
									if (expandColumn[j - k]) {
										spanExpandCount++;
									}
								}
								int w = !data.grabExcessHorizontalSpace || data.minimumWidth == -1 ? data.cacheWidth : data.minimumWidth;
								w += data.horizontalIndent - spanWidth - (hSpan - 1) * horizontalSpacing;
								if (w > 0) {
									distribute(widths, expandColumn, j, hSpan, spanExpandCount, w);
								}
							}
						}
					}
				}
				// Stops once no column can expand, even if the total still differs from
				// availableWidth.
				if (c == 0) {
					break;
				}
				totalWidth = 0;
				for (int i = 0; i < columnCount; i++) {
					totalWidth += widths[i];
				}
				delta = (availableWidth - totalWidth) / c;
				remainder = (availableWidth - totalWidth) % c;
				last = -1;
			}
		}

		/* 按列宽重算换行控件的高度 */
		GridDataWrapper[] flush = null;
		int flushLength = 0;
		// With a known width, children whose heightHint is -1 are measured again at the width
		// their cells actually got, so wrapping content reports its new height.
		if (width != -1) {
			for (int j = 0; j < columnCount; j++) {
				for (int i = 0; i < rowCount; i++) {
					final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, false);
					if (data != null && data.heightHint == -1) {
						final ControlElement child = grid[i][j];
						final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
						int currentWidth = 0;
						for (int k = 0; k < hSpan; k++) {
							currentWidth += widths[j - k];
						}
						// The cell width is the spanned column widths plus inner gaps, minus the
						// indent.
						currentWidth += (hSpan - 1) * horizontalSpacing - data.horizontalIndent;
						// The child is measured again when it fills the cell and the width
						// changed, or when it is wider than the cell.
						if ((currentWidth != data.cacheWidth && data.horizontalAlignment == GridData.FILL)
								|| (data.cacheWidth > currentWidth)) {
							final int trim = child.getBorderWidth() * 2;
							data.cacheWidth = data.cacheHeight = -1;
							data.computeSize(child, Math.max(0, currentWidth - trim), data.heightHint, false);
							if (data.grabExcessVerticalSpace && data.minimumHeight > 0) {
								data.cacheHeight = Math.max(data.cacheHeight, data.minimumHeight);
							}
							if (flush == null) {
								// Sized to count because each child is reached at most once, at
								// its bottom-right cell; its cache is cleared at the end of the
								// method.
								flush = new GridDataWrapper[count];
							}
							flush[flushLength++] = data;
						}
					}
				}
			}
		}

		/* 行高 */
		final int availableHeight = height - verticalSpacing * (rowCount - 1) - marginsHeight;
		expandCount = 0;
		final int[] heights = new int[rowCount];
		final int[] minHeights = new int[rowCount];
		final boolean[] expandRow = new boolean[rowCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, true);
				if (data != null) {
					// Here the vertical span is clamped to rowCount so that i-k stays inside the
					// height arrays.
					final int vSpan = Math.max(1, Math.min(data.verticalSpan, rowCount));
					if (vSpan == 1) {
						int h = data.cacheHeight + data.verticalIndent;
						heights[i] = Math.max(heights[i], h);
						if (data.grabExcessVerticalSpace) {
							if (!expandRow[i]) {
								expandCount++;
							}
							expandRow[i] = true;
						}
						if (!data.grabExcessVerticalSpace || data.minimumHeight != 0) {
							h = !data.grabExcessVerticalSpace || data.minimumHeight == -1 ? data.cacheHeight : data.minimumHeight;
							h += data.verticalIndent;
							minHeights[i] = Math.max(minHeights[i], h);
						}
					}
				}
			}
			for (int j = 0; j < columnCount; j++) {
				final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, false);
				if (data != null) {
					final int vSpan = Math.max(1, Math.min(data.verticalSpan, rowCount));
					if (vSpan > 1) {
						int spanHeight = 0, spanMinHeight = 0, spanExpandCount = 0;
						for (int k = 0; k < vSpan; k++) {
							spanHeight += heights[i - k];
							spanMinHeight += minHeights[i - k];
							if (expandRow[i - k]) {
								spanExpandCount++;
							}
						}
						if (data.grabExcessVerticalSpace && spanExpandCount == 0) {
							expandCount++;
							expandRow[i] = true;
						}
						int h = data.cacheHeight + data.verticalIndent - spanHeight - (vSpan - 1) * verticalSpacing;
						if (h > 0) {
							distribute(heights, expandRow, i, vSpan, spanExpandCount, h);
						}
						if (!data.grabExcessVerticalSpace || data.minimumHeight != 0) {
							h = !data.grabExcessVerticalSpace || data.minimumHeight == -1 ? data.cacheHeight : data.minimumHeight;
							h += data.verticalIndent - spanMinHeight - (vSpan - 1) * verticalSpacing;
							if (h > 0) {
								distribute(minHeights, expandRow, i, vSpan, spanExpandCount, h);
							}
						}
					}
				}
			}
		}
		// Grows or shrinks expanding rows toward availableHeight with the same pin-to-minimum
		// rounds used for columns.
		if (height != -1 && expandCount > 0) {
			int totalHeight = 0;
			for (int i = 0; i < rowCount; i++) {
				totalHeight += heights[i];
			}
			int c = expandCount;
			int delta = (availableHeight - totalHeight) / c;
			int remainder = (availableHeight - totalHeight) % c;
			int last = -1;
			while (totalHeight != availableHeight) {
				for (int i = 0; i < rowCount; i++) {
					if (expandRow[i]) {
						if (heights[i] + delta > minHeights[i]) {
							heights[last = i] = heights[i] + delta;
						} else {
							heights[i] = minHeights[i];
							expandRow[i] = false;
							c--;
						}
					}
				}
				if (last > -1) {
					heights[last] += remainder;
				}
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < columnCount; j++) {
						final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, false);
						if (data != null) {
							final int vSpan = Math.max(1, Math.min(data.verticalSpan, rowCount));
							if (vSpan > 1 && (!data.grabExcessVerticalSpace || data.minimumHeight != 0)) {
								int spanHeight = 0, spanExpandCount = 0;
								for (int k = 0; k < vSpan; k++) {
									spanHeight += heights[i - k];
									if (expandRow[i - k]) {
										spanExpandCount++;
									}
								}
								int h = !data.grabExcessVerticalSpace || data.minimumHeight == -1 ? data.cacheHeight : data.minimumHeight;
								h += data.verticalIndent - spanHeight - (vSpan - 1) * verticalSpacing;
								if (h > 0) {
									distribute(heights, expandRow, i, vSpan, spanExpandCount, h);
								}
							}
						}
					}
				}
				if (c == 0) {
					break;
				}
				totalHeight = 0;
				for (int i = 0; i < rowCount; i++) {
					totalHeight += heights[i];
				}
				delta = (availableHeight - totalHeight) / c;
				remainder = (availableHeight - totalHeight) % c;
				last = -1;
			}
		}

		/* 放置控件 */
		if (move) {
			// Positions start at the origin plus margins and advance by each column width or row
			// height plus spacing, whether or not a cell holds a child.
			int gridY = y + marginTop + marginHeight;
			for (int i = 0; i < rowCount; i++) {
				int gridX = x + marginLeft + marginWidth;
				for (int j = 0; j < columnCount; j++) {
					// first=true visits each child once, at its top-left cell, so bounds are set
					// once per child.
					final GridDataWrapper data = getData(grid, i, j, rowCount, columnCount, true);
					if (data != null) {
						final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
						final int vSpan = Math.max(1, data.verticalSpan);
						int cellWidth = 0, cellHeight = 0;
						for (int k = 0; k < hSpan; k++) {
							cellWidth += widths[j + k];
						}
						for (int k = 0; k < vSpan; k++) {
							cellHeight += heights[i + k];
						}
						cellWidth += horizontalSpacing * (hSpan - 1);
						int childX = gridX + data.horizontalIndent;
						// The child is never wider than its cell. CENTER offsets it by half the
						// free space, END pushes it to the far edge, and FILL stretches it to the
						// cell minus the indent. The extra numeric case labels share the branch of
						// the named constant listed with them, and any other value keeps the child
						// at the start.
						int childWidth = Math.min(data.cacheWidth, cellWidth);
						switch (data.horizontalAlignment) {
						case GridData.CENTER:
						case 2:
							childX += Math.max(0, (cellWidth - data.horizontalIndent - childWidth) / 2);
							break;
						case GridData.END:
						case 131072:
						case 3:
							childX += Math.max(0, cellWidth - data.horizontalIndent - childWidth);
							break;
						case GridData.FILL:
							childWidth = cellWidth - data.horizontalIndent;
							break;
						}
						cellHeight += verticalSpacing * (vSpan - 1);
						int childY = gridY + data.verticalIndent;
						int childHeight = Math.min(data.cacheHeight, cellHeight);
						switch (data.verticalAlignment) {
						case GridData.CENTER:
						case 2:
							childY += Math.max(0, (cellHeight - data.verticalIndent - childHeight) / 2);
							break;
						case GridData.END:
						case 1024:
						case 3:
							childY += Math.max(0, cellHeight - data.verticalIndent - childHeight);
							break;
						case GridData.FILL:
							childHeight = cellHeight - data.verticalIndent;
							break;
						}
						final ControlElement child = grid[i][j];
						if (child != null) {
							child.setBounds(childX, childY, childWidth, childHeight);
						}
					}
					gridX += widths[j] + horizontalSpacing;
				}
				gridY += heights[i] + verticalSpacing;
			}
		}

		// Drops the sizes measured for the wrapped width, so the next pass measures these children
		// from their own hints again.
		for (int i = 0; i < flushLength; i++) {
			flush[i].cacheWidth = flush[i].cacheHeight = -1;
		}

		int totalDefaultWidth = 0;
		int totalDefaultHeight = 0;
		for (int i = 0; i < columnCount; i++) {
			totalDefaultWidth += widths[i];
		}
		for (int i = 0; i < rowCount; i++) {
			totalDefaultHeight += heights[i];
		}
		// The preferred size is the column widths plus gaps plus margins; for example, widths
		// [125,175] with spacing 5 and 10 of margins give 315.
		totalDefaultWidth += horizontalSpacing * (columnCount - 1) + marginsWidth;
		totalDefaultHeight += verticalSpacing * (rowCount - 1) + marginsHeight;
		return new Point(totalDefaultWidth, totalDefaultHeight);
	}

	/**
	 * 把跨越多格的额外尺寸分到其中可扩展的格上（没有可扩展的格时全给最后一格）
	 */
	private static void distribute(final int[] sizes, final boolean[] expand, final int index,
			final int span, final int spanExpandCount, final int extra) {
		// With no expanding cell the whole extra goes to sizes[index], which is the last cell of
		// the span.
		if (spanExpandCount == 0) {
			sizes[index] += extra;
			return;
		}
		// Each expanding cell gets an equal share, and the remainder goes to the leftmost
		// expanding one because the loop walks from index downwards; for example, 65 over two
		// expanding cells gives 32 and 33.
		final int delta = extra / spanExpandCount;
		final int remainder = extra % spanExpandCount;
		int last = -1;
		for (int k = 0; k < span; k++) {
			if (expand[index - k]) {
				sizes[last = index - k] += delta;
			}
		}
		if (last > -1) {
			sizes[last] += remainder;
		}
	}

	/**
	 * Returns a child's data only at the start of its span (first true, top-left) or its end
	 * (first false, bottom-right), checked by finding the same control at the opposite corner.
	 * Other covered cells and empty cells give null.
	 */
	private static GridDataWrapper getData(final ControlElement[][] grid, final int row, final int column,
			final int rowCount, final int columnCount, final boolean first) {
		final ControlElement control = grid[row][column];
		if (control != null) {
			final GridDataWrapper data = getGridData(control);
			final int hSpan = Math.max(1, Math.min(data.horizontalSpan, columnCount));
			final int vSpan = Math.max(1, data.verticalSpan);
			final int i = first ? row + vSpan - 1 : row - vSpan + 1;
			final int j = first ? column + hSpan - 1 : column - hSpan + 1;
			if (0 <= i && i < rowCount && 0 <= j && j < columnCount && control == grid[i][j]) {
				return data;
			}
		}
		return null;
	}
}
