/*
 * Works out the preferred size of a grid element by summing the widths of visible columns and the
 * heights of visible rows, plus the border. Before summing, it recomputes auto-sized rows and
 * columns in the element's grid data. The first pass covers every auto row and column and runs
 * once per element. A later pass covers only the rows and columns touched by SetShowText updates
 * in the "grid_updates" property, and records each changed size back on the element. Parameters
 * set to "y" mark each pass as done, so repeated calls skip the work.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping;

import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.Grid2Adapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.AutoWidthHeightMarker;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.elements.GridActionUpdate;
import com.cyvonia.dna.ui.wt.grid2.elements.GridUpdates;
import com.cyvonia.dna.ui.wt.grid2.enums.GridCellUpdateType;
import com.cyvonia.dna.ui.wt.grid2.enums.GridUpdateType;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;

import java.util.List;

/**
 * Grid2 layout mapping implementation
 */
public class Grid2Mapping extends CompositeMapping<Grid2Element> {
	/** indent pixel count per depth */
	private static final int INDENTPERDEPTH = 20;
	/**
	 * Padding in pixels, added to measured text and after each tree part.
	 */
	private static final int GAP = 6;
	private static final int TREE_EXPEND_WIDTH = 16;
	private static final int TREE_CHECKBOX_WIDTH = 16;
	private static final int TREE_TREEIMAGE_WIDTH = 16;

	/**
	 * compute the size of the specified grid element
	 */
	@Override
	public Point computeSize(Grid2Element element, int wHint, int hHint,
			boolean flushCache) {
		// When both hints are given they are returned unchanged, and no auto sizing runs.
		if (wHint != -1 && hHint != -1) {
			return new Point(wHint, hHint);
		}
		// Auto sizing must run before the sums below, because it may write new widths and heights
		// into the grid data.
		computeAutoSize(element);
		Point p = new Point(0, 0);

		Grid2Data gd = element.getGrid2Data();
		int colCount = gd.getColumnCount();
		int rowCount = gd.getRowCount();
		int width = ComputerUtils.getBorderWidth2(element);
		for (int i = 0; i < colCount; i++) {
			if (!gd.isColumnHidden(i)) {
				width += gd.getColumnWidth(i);
			}
		}
		int height = ComputerUtils.getBorderWidth2(element);
		for (int i = 0; i < rowCount; i++) {
			if (!gd.isRowHidden(i)) {
				height += gd.getRowHeight(i);
			}
		}
		// Content wider than the width hint reserves 18 extra pixels of height. For example,
		// columns summing to 300 with wHint 200 give width 200 and height plus 18. That added
		// height then counts in the height check below, so it can also add 18 to the width.
		if (wHint != -1) {
			if (width > wHint) {
				height += 18;
			}
			width = wHint;
		}
		if (hHint != -1) {
			if (height > hHint) {
				width += 18;
			}
			height = hHint;
		}
		p.x = width;
		p.y = height;
		return p;
	}

	/**
	 * Both loops start at index 1, so row 0 and column 0 are never auto-sized here. Rows are sized
	 * before columns, so row heights use column widths from before this pass.
	 */
	public static void computeAutoSizeWhenCreating(Grid2Element element) {
		if ("y"
				.equals(element.getParameter("AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY"))) {
			return;
		}
		Grid2Data gridData = element.getGrid2Data();
		int rowCount = gridData.getRowCount();
		for (int i = 1; i < rowCount; i++) {
			if (gridData.isRowAutoHeight(i) && !gridData.isRowHidden(i)) {
				computeRowAutoHeight(element, i);
			}
		}
		int colCount = gridData.getColumnCount();
		for (int i = 1; i < colCount; i++) {
			if (gridData.isColumnAutoWidth(i) && !gridData.isColumnHidden(i)) {
				computeColAutoWidth(element, i);
			}
		}
		element
				.setParameter(
						"AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY",
						"y"
				);
	}

	/**
	 * compute the auto height of the specified row and store it in the grid
	 * data.
	 * 
	 * @param element
	 * @param row
	 * @return the new height, or -1 if the row is not auto height, is hidden,
	 *         or its height did not change
	 */
	public static int computeRowAutoHeight(Grid2Element element, int row) {
		Grid2Data gridData = element.getGrid2Data();
		// With the minimum enabled, the current height acts as a floor; otherwise the row can
		// shrink to fit its text.
		int height = element.isRowAutoHeightMinValueEnabled() ? gridData
				.getRowHeight(row) : 0;
		if (!gridData.isRowAutoHeight(row) || gridData.isRowHidden(row)) {
			return -1;
		}
		int colCount = gridData.getColumnCount();
		// Column 0, merged cells and cells spanning more than one row are skipped.
		for (int i = 1; i < colCount; i++) {
			if (!gridData.isColumnHidden(i)
					&& !gridData.getGridCellData(i, row).isMerged()) {
				GridCellData cell = gridData.getGridCellData(i, row);
				if (cell.getRowSpan() <= 1) {
					String showText = cell.getShowText();
					Font font = new Font();
					font.setName(cell.getFontName());
					// The font height is scaled by 0.75 before measuring, so 16 becomes 12.
					font.setSize((int) (cell.getFontHeight() * 0.75));
					if (showText != null && !"".equals(showText)) {
						int cellHeight = 0;
						int width = 0;
						int colSpan = cell.getColSpan();
						// A cell spanning columns is measured across all of them, so i + j must
						// stay below the column count.
						for (int j = 0; j < colSpan; j++) {
							width += gridData.getColumnWidth(i + j);
						}
						width = width - GAP;
						// Tree cells lose room for indent and icons. For example, layer 2 gives
						// 20*2+6 = 46, and the expander adds 22 for 68. Style bit 0x20 adds 22
						// more for 90, and a tree image brings it to 112.
						if ((cell.getLayer() > 0)
								&& Grid2Adapter.isRenderByGridComponent()) {
							int layoutWidth = INDENTPERDEPTH * cell.getLayer()
									+ GAP;
							layoutWidth += TREE_EXPEND_WIDTH + GAP;
							if ((cell.getTreeStyle() & 0x20) != 0) {
								layoutWidth += TREE_CHECKBOX_WIDTH + GAP;
							}
							if (cell.getTreeImage() != null) {
								layoutWidth += TREE_TREEIMAGE_WIDTH + GAP;
							}
							width -= layoutWidth;
						}
						if (width < 0) {
							width = 0;
						}
						if (cell.isWrapLine()) {
							cellHeight = ComputerUtils.getWrapTextHeight(
									showText, font, width, element
											.getDisplay().getDisplayContainer());
						} else {
							cellHeight = ComputerUtils.getWrapTextHeight(
									showText, font, element.getDisplay()
											.getDisplayContainer());
						}
						// The row takes the tallest cell's text height plus GAP.
						if (cellHeight + GAP > height) {
							height = cellHeight + GAP;
						}
					}
				}
			}
		}
		// -1 means nothing changed, and callers then record no update.
		if (gridData.getRowHeight(row) == height) {
			return -1;
		}
		gridData.setRowHeight(row, height);
		return height;
	}

	/**
	 * Unlike rows, this scan starts at row 0 and has no floor. Cells spanning more than one column
	 * are skipped.
	 */
	public static int computeColAutoWidth(Grid2Element element, int col) {
		int width = 0;
		Grid2Data gridData = element.getGrid2Data();
		if (!gridData.isColumnAutoWidth(col) || gridData.isColumnHidden(col)) {
			return -1;
		}
		int rowCount = gridData.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (!gridData.isRowHidden(i)
					&& !gridData.getGridCellData(col, i).isMerged()) {
				GridCellData cell = gridData.getGridCellData(col, i);
				if (cell.getColSpan() <= 1) {
					String showText = cell.getShowText();
					Font font = new Font();
					font.setName(cell.getFontName());
					font.setSize(cell.getFontSize());
					int cellWidth = 0;
					if (showText != null && !"".equals(showText)) {
						if (cell.isWrapLine()) {
							cellWidth = TextSizeComputer
									.computeSingleTextWidth(showText, font);
						} else {
							cellWidth = TextSizeComputer
									.computeWrapTextWidth(showText, font);
						}
						if (cellWidth > width) {
							width = cellWidth;
						}
					}
					int treeIndentCount = 0;
					// A tree cell counts layer + 1 slots of 16 pixels. Any non-zero tree style and
					// a tree image add one slot each. For example, layer 1 with a style and an
					// image gives 4 slots, so cellWidth + 64. This applies even to empty text,
					// where cellWidth is 0.
					if (cell.getLayer() > 0
							|| cell.getCellData("contentProvider") != null) {
						treeIndentCount = cell.getLayer() + 1;
						if (cell.getTreeStyle() != 0) {
							treeIndentCount += 1;
						}
						if (cell.getTreeImage() != null) {
							treeIndentCount += 1;
						}
						int widthWithTree = cellWidth + treeIndentCount
								* TREE_EXPEND_WIDTH;
						if (widthWithTree > width) {
							width = widthWithTree;
						}
					}
				}
			}
		}
		// GAP is added once to the widest cell, so 120 becomes 126.
		width = width + GAP;
		if (gridData.getColumnWidth(col) == width) {
			return -1;
		}
		gridData.setColumnWidth(col, width);
		return width;
	}

	/**
	 * The creation pass runs first, so update handling works on grid data that has already been
	 * sized once.
	 */
	private void computeAutoSize(Grid2Element element) {
		if (!"y"
				.equals(element.getParameter("AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY"))) {
			computeAutoSizeWhenCreating(element);
		}
		if (!"y"
				.equals(element.getParameter("AUTO_WIDTH_HEIGHT_COMPUTED_KEY"))) {
			computeAutoSizeWhenUpdating(element);
		}
	}

	/**
	 * With no updates, it returns without setting the flag, so a later call checks again.
	 */
	private void computeAutoSizeWhenUpdating(Grid2Element element) {
		if ("y"
				.equals(element.getParameter("AUTO_WIDTH_HEIGHT_COMPUTED_KEY"))) {
			return;
		}
		GridUpdates updates = (GridUpdates) element.getProperty("grid_updates");
		if (updates == null) {
			return;
		}
		List<GridActionUpdate> gridUpdates = updates.getActionUpdates();
		if (gridUpdates == null || gridUpdates.size() == 0) {
			return;
		}
		StreamedJSONArray jsonUpdates = new StreamedJSONArray();
		int size = gridUpdates.size();
		AutoWidthHeightMarker whMarker = new AutoWidthHeightMarker(element
				.getGrid2Data().getColumnCount(), element.getGrid2Data()
				.getRowCount());
		for (int i = 0; i < size; i++) {
			GridActionUpdate update = gridUpdates.get(i);
			GridUpdateType type = update.getType();
			// Only cell and area property updates are examined; other update types are ignored.
			switch (type) {
			case SetCellProperty:
				GridActionUpdate.GridCellUpdate cellUpdate = (GridActionUpdate.GridCellUpdate) update;
				int col = cellUpdate.getColumn();
				int row = cellUpdate.getRow();
				GridCellUpdateType cellUpdateType = cellUpdate
						.getCellUpdateType();
				markCell(col, row, cellUpdateType, whMarker);
				break;
			case SetAreaProperty:
				GridActionUpdate.GridAreaUpdate areaUpdate = (GridActionUpdate.GridAreaUpdate) update;
				Rectangle rect = areaUpdate.getRectangle();
				GridCellUpdateType upType = areaUpdate.getCellUpdateType();
				if (rect == null) {
					break;
				}
				// x and width select columns, and y and height select rows, with exclusive ends.
				// For example, rectangle (2,3,2,1) marks cells (2,3) and (3,3).
				for (int c = rect.x; c < rect.x + rect.width; c++) {
					for (int r = rect.y; r < rect.y + rect.height; r++) {
						markCell(c, r, upType, whMarker);
					}
				}
				break;
			}

		}
		// Row heights are computed before column widths, so a width changed below does not trigger
		// another height pass.
		for (int j = 0; j < element.getGrid2Data().getRowCount(); j++) {
			if (whMarker.rowMarked(j)) {
				processRowAutoHeight(jsonUpdates, element, j);
			}
		}
		for (int j = 0; j < element.getGrid2Data().getColumnCount(); j++) {
			if (whMarker.colMarked(j)) {
				processColAutoWidth(jsonUpdates, element, j);
			}
		}

		// The flag is set even when no size changed.
		element
				.setParameter(
						"AUTO_WIDTH_HEIGHT_COMPUTED_KEY",
						"y"
				);
	}

	/**
	 * Only a SetShowText change marks the cell's column and row for recomputation.
	 */
	void markCell(int col, int row, GridCellUpdateType type,
			AutoWidthHeightMarker whMarker) {
		switch (type) {
		case SetShowText:
			whMarker.markCol(col);
			whMarker.markRow(row);
			break;
		}
	}

	/**
	 * A negative result means no change, so only a real width change is recorded as an update.
	 */
	private void processColAutoWidth(StreamedJSONArray jsonUpdates,
			Grid2Element element, int col) {
		int width = computeColAutoWidth(element, col);
		if (width >= 0) {
			element
					.recordUpdate(GridActionUpdate.getSetColumnWidthUpdate(col,
							width));
		}
	}

	/**
	 * As with columns, only a changed height is recorded as a row height update.
	 */
	private void processRowAutoHeight(StreamedJSONArray jsonUpdates,
			Grid2Element element, int row) {
		int height = computeRowAutoHeight(element, row);
		if (height >= 0) {
			element.recordUpdate(GridActionUpdate.getSetRowHeightUpdate(row,
					height));
		}
	}

	/**
	 * set bounds of grid element
	 */
	@Override
	public void setBounds(Grid2Element element, int x, int y, int width,
			int height) {
		// The coordinates are wrapped into a Rectangle for the superclass.
		super.setBounds(element, new Rectangle(x, y, width, height));
	}
}
