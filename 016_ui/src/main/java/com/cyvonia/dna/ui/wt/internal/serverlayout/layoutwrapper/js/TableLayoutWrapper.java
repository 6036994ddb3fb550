/*
 * Table layout adapter that copies a TableLayout's overall width and height, per-column widths,
 * per-row heights, a grid of cell info and the pixelFirst flag into fields. It then delegates to
 * TableLayoutCalculator. realColumnWidths and realRowHeights are not set here. newIntegerArray
 * returns a new Java int array of the requested length.
 */
package com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.js;

import com.cyvonia.dna.ui.wt.layouts.TableLayout;

public class TableLayoutWrapper extends AbstractServerLayout {

	static {
		loadFile("TableLayoutCalculator.js");
	}

	public float width;

	public float height;

	public float[] columnWidths;

	public float[] rowHeights;

	public TableCellInfoWrapper[][] cellInfos;

	public boolean pixelFirst;

	public int[] realColumnWidths;

	public int[] realRowHeights;

	public TableLayoutWrapper(TableLayout layout) {
		this.width = layout.getWidth();
		this.height = layout.getHeight();
		this.columnWidths = new float[layout.getColumnCount()];
		for (int i = 0; i < layout.getColumnCount(); i++) {
			columnWidths[i] = layout.getColumnWidth(i);
		}
		this.rowHeights = new float[layout.getRowCount()];
		for (int i = 0; i < layout.getRowCount(); i++) {
			rowHeights[i] = layout.getRowHeight(i);
		}
		// cellInfos is indexed [row][column], while getTableCellInfo takes (column, row); e.g.
		// cellInfos[2][0] holds getTableCellInfo(0, 2).
		this.cellInfos = new TableCellInfoWrapper[layout.getRowCount()][layout
				.getColumnCount()];
		for (int i = 0; i < layout.getRowCount(); i++) {
			for (int j = 0; j < layout.getColumnCount(); j++) {
				cellInfos[i][j] = new TableCellInfoWrapper(
						layout.getTableCellInfo(j, i));
			}
		}
		pixelFirst = layout.getPixelFirst();
	}

	@Override
	protected String getCalculatorName() {
		return "TableLayoutCalculator";
	}

	@Override
	public Object newData() {
		return new TableDataWrapper();
	}

	public int[] newIntegerArray(int length) {
		return new int[length];
	}
}
