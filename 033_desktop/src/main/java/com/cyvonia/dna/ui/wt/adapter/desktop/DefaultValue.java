/*
 * Holds single shared default instances of layouts, layout data, font, border, rectangle and point
 * as public static constants.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.layouts.TableData;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;

/**
 * Each field is created once when the class loads, and every reader gets the same object; final
 * fixes only the reference, not the state of the object it points to.
 */
public class DefaultValue {
	public static final FillLayout fillLayout = new FillLayout();
	public static final RowLayout rowLayout = new RowLayout();
	public static final GridLayout gridLayout = new GridLayout();
	public static final BorderLayout borderLayout = new BorderLayout();

	public static final RowData rowData = new RowData();
	public static final GridData gridData = new GridData();
	public static final TableData tableData = new TableData();
	/**
	 * Cell info built with both arguments zero.
	 */
	public static final TableLayout.TableCellInfo tableCellInfo = new TableLayout.TableCellInfo(0, 0);
	public static final Font font = new Font();
	public static final CBorder border = new CBorder();
	/**
	 * Rectangle built with all four arguments zero, and the point below with both arguments zero.
	 */
	public static final Rectangle rectangle = new Rectangle(0, 0, 0, 0);
	public static final Point point = new Point(0, 0);
}
