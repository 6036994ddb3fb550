/*
 * A colour picker dialog that shows an 8 by 8 grid of fixed colour cells with OK and cancel
 * buttons, and reports the colour of the grid's current cell. The grid is built only in
 * createContent, so setColor and getColor need that content to have been created first. Grid row 0
 * and column 0 are hidden, so palette entry [i][j] sits at grid cell (i+1, j+1).
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.grid.Grid;
import com.cyvonia.dna.ui.wt.grid.GridCellDataAccessor;
import com.cyvonia.dna.ui.wt.grid.GridDataAccessor;
import com.cyvonia.dna.ui.wt.grid.GridEnums;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Dialog;

public class GridPalette extends Dialog {
	private Grid grid;
	/**
	 * Indexed [row][column]. Each value becomes a cell background and is later compared back in
	 * setColor.
	 */
	private static int colors[][] = {
			{ -16777211, -16777201, 16777215, 14737632, 12632256, 8421504, 6710886, 3355443 },
			{ 11141375, 13391359, 11184895, 11206655, 65535, 43775, 26352, 255 },
			{ 16711935, 16733610, 16755370, 16777130, 6750122, 5614250, 5596912, 5570730 },
			{ 8388736, 11163050, 16755455, 11206570, 57514, 32896, 21930, 128 },
			{ 16711765, 16733525, 16755285, 16777045, 10092373, 5622869, 5596842, 5570645 },
			{ 11141205, 11162965, 11184725, 13434709, 65433, 43622, 21845, 85 },
			{ 16711680, 16737792, 16763904, 16776960, 6749952, 6728192, 5592320, 5570560 },
			{ 8388608, 11162880, 8421376, 11206400, 65280, 32768, 21760, 0 }, };

	public GridPalette() {
		super(131136);
		setSize(260, 250);
		setTitle("GridPalette");
	}

	private void initGrid(Composite c) {
		grid = new Grid(c);
		grid.setSize(240, 200);
		grid.setLocation(10, 10);
		grid.setEditMode(GridEnums.EditMode.INPUT);
		grid.setSelectionMode(GridEnums.SelectionMode.SINGLE);
		GridDataAccessor accessor = grid.getGridDataAccessor();
		// Nine rows and nine columns, with the first of each hidden, leave an 8 by 8 visible
		// block. That is why the loops below run from 1 to 8 and subtract 1 to index the array.
		accessor.setRowCount(9);
		accessor.setColumnCount(9);
		accessor.setRowHidden(0, true);
		accessor.setColumnHidden(0, true);
		for (int i = 1; i <= 8; ++i) {
			accessor.setColumnWidth(i, 30);
			accessor.setRowHeight(i, 25);
		}
		for (int i = 1; i <= 8; ++i) {
			for (int j = 1; j <= 8; ++j) {
				GridCellDataAccessor cell = accessor.getGridCellDataAccessor(i,
						j);
				cell.setBackground(colors[i - 1][j - 1]);
				cell.setBackgroundStyle(GridEnums.BackgroundStyle.Solid);
				// Cells are locked, so the user can only move the current cell and cannot change a
				// colour value.
				cell.setEditable(false);
				cell.flush();
			}
		}
		Button ok = new Button(c, 8);
		ok.setText(window.getContext().localize(window.getContext().find(WidgetInfoGroup.class).OK));
		ok.setSize(80, 20);
		ok.setLocation(70, 220);
		Button cancel = new Button(c, 8);
		cancel.setText(window.getContext().localize(window.getContext().find(WidgetInfoGroup.class).CANCEL));
		cancel.setSize(80, 20);
		cancel.setLocation(170, 220);

		// OK reports button id 256 and cancel reports 512.
		ok.addActionListener(new ActionListenerImpl(this, 256));
		cancel.addActionListener(new ActionListenerImpl(this, 512));

	}

	/**
	 * Selects the first cell whose colour equals the argument exactly, and leaves the current cell
	 * unchanged for any colour not in the table. For example, the value at colors[1][4] selects
	 * grid cell (2, 5).
	 */
	public void setColor(int color) {
		for (int i = 0; i < 8; ++i) {
			for (int j = 0; j < 8; ++j) {
				if (colors[i][j] == color) {
					grid.setCurrentCell(i + 1, j + 1);
					return;
				}
			}
		}
	}

	/**
	 * Returns the first palette colour when no cell is current. Otherwise it reads the background
	 * back from the grid cell instead of indexing the array.
	 */
	public int getColor() {
		Point p = grid.getCurrentCell();
		if (p == null) {
			return colors[0][0];
		}
		GridCellDataAccessor cell = grid.getGridDataAccessor().getGridCellDataAccessor(
				p.x, p.y);
		return cell.getBackground();
	}

	@Override
	protected void createContent() {
		window.setLayout(new FillLayout());
		Composite c = new Composite(window);
		c.setBackground(Color.COLOR_WHITE);
		initGrid(c);
	}
}
