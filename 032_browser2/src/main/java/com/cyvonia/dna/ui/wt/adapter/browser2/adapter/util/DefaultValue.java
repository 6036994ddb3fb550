/*
 * Holds shared instances of layouts, layout data, font, border, rectangle and point.
 * JSONValueConvertor compares outgoing rectangles, points, fonts and borders field by field
 * against these instances and writes only the fields that differ. The browser side therefore has
 * to treat a missing key as the matching default, so changing any of these instances changes which
 * fields are sent.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.util;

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

public class DefaultValue{
	public final static FillLayout fillLayout = new FillLayout();
	public final static RowLayout rowLayout = new RowLayout();
	public final static GridLayout gridLayout = new GridLayout();
	public final static BorderLayout borderLayout = new BorderLayout();

	public final static RowData rowData = new RowData();
	public final static GridData gridData = new GridData();
	public final static TableData tableData = new TableData();
	public final static TableLayout.TableCellInfo tableCellInfo = new TableLayout.TableCellInfo(0,0);

	/**
	 * A default-constructed font whose name, size and style are what the converter compares
	 * against.
	 */
	public final static Font font = new Font();
	public final static CBorder border = new CBorder();

	/**
	 * All four fields are zero, so a rectangle field with value 0 is left out of the JSON; point
	 * below works the same way for x and y.
	 */
	public final static Rectangle rectangle = new Rectangle(0,0,0,0);
	public final static Point point = new Point(0,0);
}
