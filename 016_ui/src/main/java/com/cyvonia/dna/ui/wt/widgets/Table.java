/*
 * Wraps a TableElement as a table widget. Listener, column, header-height, visibility and
 * row-height calls are forwarded to the element held in te. Header colours, image and font are
 * read from the widget's CssStyles under keys such as header_font. Columns can be set only once
 * through setColumns, and TableItem will not be built before that, so the column list is fixed
 * before any row exists. Unset Integer and Boolean values on the element become defaults here: -1
 * for heights and true for visibility flags.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.SortListener;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.TableElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 表格 <br>
 * 在Table中使用TableColumn来定义数据列。须在向Table添加任何TableItem之前定义数据列(TableColumn)。
 * 
 * @see com.cyvonia.dna.ui.wt.events.SelectionListener
 */
public class Table extends Dimension<TableItem> {

	/**
	 * The widget's UI element, cast once in the constructor so each forwarding method can call the
	 * TableElement API directly.
	 */
	private TableElement te;

	public Table(final Composite parent) {
		this(parent, 0);
	}

	public Table(final Composite parent, final int style) {
		// The style passes through getStyle before the superclass receives it.
		super(parent, Table.getStyle(style));
		this.te =(TableElement) this.getUIElement();
	}

	/**
	 * 样式位4与2互斥。
	 */
	static int getStyle(final int style) {
		return Widget.checkBits(style, 4, 2, 0, 0, 0, 0);
	}

	@Override
	protected WidgetElement createUIElement(final int style) {
		return new TableElement(style);
	}

	public void addSelectionListener(final SelectionListener l) {
		this.te.addListener(SelectionListener.class, l);
	}

	public void removeSelectionListener(final SelectionListener l) {
		this.te.removeListener(SelectionListener.class, l);
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void addSortListener(final SortListener l) {
		this.te.addListener(SortListener.class, l);
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void removeSortListener(final SortListener l) {
		this.te.removeListener(SortListener.class, l);
	}

	public void addCheckListener(final CheckListener l) {
		this.te.addListener(CheckListener.class, l);
	}

	public void removeCheckListener(final CheckListener l) {
		this.te.removeListener(CheckListener.class, l);
	}

	public void addSelectionChangingListener(final SelectionChangingListener l) {
		this.te.addListener(SelectionChangingListener.class, l);
	}

	public void removeSelectionChangingListener(
			final SelectionChangingListener l) {
		this.te.removeListener(SelectionChangingListener.class, l);
	}

	public int getColumnCount() {
		return this.te.getColumnCount();
	}

	public TableColumn[] getColumns() {
		return this.te.getColumns();
	}

	/**
	 * 获取表头背景色
	 */
	public Color getHeaderBackground() {
		// Reads the same header_background key that setHeaderBackground writes. The cast expects a
		// Color there, so a value of another type under that key throws ClassCastException.
		return (Color) this.getCssStyles().getProperty("header_background");
	}

	/**
	 * 获取表头背景图。
	 */
	public ImageDescriptor getHeaderBackimage() {
		return (ImageDescriptor) this.getCssStyles().getProperty(
				"header_backimage");
	}

	/**
	 * 获取表头前景色
	 */
	public Color getHeaderForeground() {
		return (Color) this.getCssStyles().getProperty("header_foreground");
	}

	/**
	 * 获取表头字体。
	 */
	public Font getHeaderFont() {
		return (Font) this.getCssStyles().getProperty("header_font");
	}

	/**
	 * 获取表头高度。
	 * 
	 * @return 设置的表头高度属性，默认为-1。
	 */
	public int getHeaderHeight() {
		// A null from the element means no height was set, which is reported as -1. For example,
		// after setHeaderHeight(30) this returns 30.
		final Integer temp = this.te.getHeaderHeight();
		return temp == null ? -1 : temp;
	}

	public boolean getHeaderVisible() {
		final Boolean temp = this.te.getHeaderVisible();
		// An unset value means the header shows, so null maps to true, matching
		// setHeaderVisible(null).
		return temp == null ? true : temp;
	}

	public int getItemHeight() {
		final Integer temp = this.te.getItemHeight();
		// Same -1 default as getHeaderHeight when no row height was set.
		return temp == null ? -1 : temp;
	}

	public boolean getLineVisible() {
		final Boolean temp = this.te.getLineVisible();
		return temp == null ? true : temp;
	}

	/**
	 * 设置表格的列头
	 * 
	 * @param columns
	 *            表格列信息
	 * @exception IllegalStateException
	 *                已初始化表格列信息，不支持重新设置
	 */
	public void setColumns(final TableColumn[] columns) {
		// Columns can be given only once: any non-null column array already on the element makes a
		// second call throw. TableItem also requires columns, so call this before creating rows.
		if (this.getColumns() != null) {
			throw new IllegalStateException("不支持重新设置表格列信息");
		} else {
			this.te.setColumns(columns);
		}
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void setHeaderBackground(final Color color) {
		// Reads the style set, changes one key and writes the set back through setCssStyles. The
		// header getters read these same keys.
		final CssStyles css = this.getCssStyles();
		css.setProperty("header_background", color);
		this.setCssStyles(css);
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void setHeaderBackimage(final ImageDescriptor image) {
		final CssStyles css = this.getCssStyles();
		css.setProperty("header_backimage", image);
		this.setCssStyles(css);
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void setHeaderForeground(final Color color) {
		final CssStyles css = this.getCssStyles();
		css.setProperty("header_foreground", color);
		this.setCssStyles(css);
	}

	/**
	 * 
	 * @deprecated 废弃不用
	 */
	@Deprecated
	public void setHeaderFont(final Font font) {
		final CssStyles css = this.getCssStyles();
		css.setProperty("header_font", font);
		this.setCssStyles(css);
	}

	public void setHeaderHeight(final int height) {
		this.te.setHeaderHeight(height);
	}

	public void setHeaderVisible(Boolean visible) {
		// null is treated as true, the same default that getHeaderVisible reports for an unset
		// value.
		if (visible == null) {
			visible = true;
		}
		this.te.setHeaderVisible(visible);
	}

	public void setItemHeight(final int height) {
		this.te.setItemHeight(height);
	}

	public void setLineVisible(Boolean visible) {
		if (visible == null) {
			visible = true;
		}
		this.te.setLineVisible(visible);
	}

	@Override
	protected Class<TableItem> getItemClass() {
		// Supplies TableItem as the row class for the Dimension base.
		return TableItem.class;
	}

	public static IterableDropPosition getDropPosition(final Table list,
			final String dropInfo) {
		if (list == null) {
			throw new IllegalArgumentException("计算拖拽目标位置时必须给定目标控件");
		}
		// Requires a non-null table and passes dropInfo on to that table's instance
		// getDropPosition.
		return list.getDropPosition(dropInfo);
	}
}
