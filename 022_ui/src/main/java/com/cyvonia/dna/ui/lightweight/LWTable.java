package com.cyvonia.dna.ui.lightweight;

import com.cyvonia.dna.ui.lightweight.elements.LWTableElement;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.provider.TableLabelProvider;
import com.cyvonia.dna.ui.wt.provider.TableSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

/**
 * 轻型表格控件
 */
public class LWTable extends AbstractLWControl{

	private LWTableElement te=(LWTableElement) getUIElement();

	public LWTable( Composite parent, int style) {
		super(parent, style);
	}

	protected WidgetElement createUIElement(int ignorableStyle){
		return new LWTableElement(ignorableStyle);
	}

	/**
	 * 获得列数量，即整个表格的列数量
	 * @return
	 */
	public int getColumnCount(){
		return te.getColumnCount();
	}

	/**
	 * Checks the given style bits
	 * @param style
	 *            - the style to check
	 * @return the checked style
	 */
	static int getStyle (int style) {
		return tableCheckBits (style, 4, 2, 0, 0, 0, 0);
	}

	/**
	 * 获得表格列的定义
	 * @return
	 */
	public TableColumn[] getColumns(){
		return te.getColumns();
	}

	/**
	 * Returns the header's background color.
	 * @return the color of the header's background
	 */
	public Color getHeaderBackground () {

		return (Color)getCssStyles().getProperty("header_background");
	}

	/**
	 * Returns the background image of the receiver's header, or null if none
	 * has previously been set.
	 *
	 * @return the background image of the header's, or null
	 */
	public ImageDescriptor getHeaderBackimage () {

		return (ImageDescriptor)getCssStyles().getProperty("header_backimage");
	}

	/**
	 * Returns the foreground color of the receiver's header.
	 *
	 * @return the foreground color of the header's
	 */
	public Color getHeaderForeground () {

		return (Color)getCssStyles().getProperty("header_foreground");
	}

	/**
	 * Returns the font used to draw text in the receiver's header
	 *
	 * @return the font used to draw text in the header's
	 */
	public Font getHeaderFont () {

		return (Font)getCssStyles().getProperty("header_font");
	}

	/**
	 * Returns the header's height.
	 *
	 * @return the height of the header's, or -1 if none has been set
	 */
	public int getHeaderHeight () {

		Integer temp=te.getHeaderHeight();

		return temp==null?-1:temp;
	}

	/**
	 * Returns true if control's header is visible.
	 *
	 * @return true if control's header is visible.
	 */
	public boolean getHeaderVisible () {

		Boolean temp=te.getHeaderVisible();

		return temp==null?true:temp;
	}

	/**
	 * Returns the item height.
	 *
	 * @return the item height, or -1 if none has been set
	 */
	public int getItemHeight () {

		Integer temp=te.getItemHeight();

		return temp==null?-1:temp;
	}

	/**
	 * Gets the mode of the grid line.
	 *
	 * @return false if grid line is invisible
	 */
	public boolean getLineVisible () {

		Boolean temp=te.getLineVisible();

		return temp==null?true:temp;
	}

	/**
	 * Creates the column definitions.
	 *
	 * @param columns
	 *            the array of column definitions
	 */
	public void setColumns (TableColumn[] columns) {

		if(getColumns()!=null)
			throw new IllegalStateException("不支持重新设置表格列信息");

		te.setColumns(columns);
	}

	/**
	 * Sets the header's background color.
	 *
	 * @param color
	 *            the color of the header's background
	 */
	public void setHeaderBackground (Color color) {

		CssStyles css=getCssStyles();
		css.setProperty("header_background", color);
		setCssStyles(css);
	}

	/**
	 * Sets the background image of the receiver's header.
	 *
	 * @param image
	 *            the background image of the header's
	 */
	public void setHeaderBackimage (ImageDescriptor image) {

		CssStyles css=getCssStyles();
		css.setProperty("header_backimage", image);
		setCssStyles(css);
	}

	/**
	 * Sets the foreground color of the receiver's header .
	 *
	 * @param color
	 *            the foreground color of the header's
	 */
	public void setHeaderForeground (Color color) {

		CssStyles css=getCssStyles();
		css.setProperty("header_foreground", color);
		setCssStyles(css);
	}

	/**
	 * Sets the font used to draw text in the receiver's header
	 *
	 * @param font
	 *            the font used to draw text in the header's
	 */
	public void setHeaderFont (Font font) {

		CssStyles css=getCssStyles();
		css.setProperty("header_font", font);
		setCssStyles(css);
	}

	/**
	 * Sets the header's height.
	 *
	 * @param height
	 *            the height of the header's
	 */
	public void setHeaderHeight (int height) {

		te.setHeaderHeight(height);
	}

	/**
	 * Sets true if control's header is visible.
	 *
	 * @param visible
	 *            true if control's header is visible.
	 */
	public void setHeaderVisible (boolean visible) {

		te.setHeaderVisible(visible);
	}

	/**
	 * Sets the item height.
	 *
	 * @param height
	 *            the item height
	 */
	public void setItemHeight (int height) {

		te.setItemHeight(height);
	}

	/**
	 * Sets the mode of the grid line.
	 *
	 * @param visible
	 *            true if the grid line is visable
	 */
	public void setLineVisible (boolean visible) {

		te.setLineVisible(visible);
	}

	/**
	 * Checks the given style bits
	 *
	 * @param style
	 *            - the base bits
	 * @param int0
	 *            - the first (or only) set of conflicting bits being checked
	 * @param int1
	 *            - the second set of conflicting bits being checked ( may be 0
	 *            )
	 * @param int2
	 *            - the third set of conflicting bits being checked ( may be 0
	 *            )
	 * @param int3
	 *            - the fourth set of conflicting bits being checked ( may be 0
	 *            )
	 * @param int4
	 *            - the fifth set of conflicting bits being checked ( may be 0
	 *            )
	 * @param int5
	 *            - the sixth set of conflicting bits being checked ( may be 0
	 *            )
	 * @return the checked style
	 */

	static int tableCheckBits (int style, int int0, int int1, int int2, int int3, int int4, int int5) {
		int mask = int0 | int1 | int2 | int3 | int4 | int5;
		if ((style & mask) == 0) {
			style |= int0;
		}
		if ((style & int0) != 0) {
			style = (style & ~mask) | int0;
		}
		if ((style & int1) != 0) {
			style = (style & ~mask) | int1;
		}
		if ((style & int2) != 0) {
			style = (style & ~mask) | int2;
		}
		if ((style & int3) != 0) {
			style = (style & ~mask) | int3;
		}
		if ((style & int4) != 0) {
			style = (style & ~mask) | int4;
		}
		if ((style & int5) != 0) {
			style = (style & ~mask) | int5;
		}
		return style;
	}

	/**
	 * Sets the label provider for this viewer, which must be a
	 * {@link TableLabelProvider}.
	 *
	 * @param labelProvider
	 *            标签提供器
	 */
	public void setLabelProvider(LabelProvider labelProvider) {

		if(!(labelProvider instanceof TableLabelProvider))
			throw new IllegalArgumentException("表格的标签提供者必须为TableLabelProvider");

		setLabelProvider((TableLabelProvider)labelProvider);
	}

	public void setLabelProvider(TableLabelProvider labelProvider) {
		super.setLabelProvider(labelProvider);
	}

	/**
	 * 使用同一个数据源同时设置标签、内容、选中、客户端数据和id提供器
	 *
	 * @param provider
	 *            表格数据源
	 */
	public void setSource(TableSourceAdapter provider) {

		setLabelProvider(provider);
		setContentProvider(provider);
		setCheckedProvider(provider);
		setClientDataProvider(provider);
		setIdProvider(provider);
	}
}
