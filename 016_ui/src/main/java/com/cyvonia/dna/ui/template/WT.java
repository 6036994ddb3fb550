/*
 * Static factories for the layout, layout-data and table-column objects used in templates. Each
 * method creates a new instance, copies its arguments onto public fields or setters of that
 * instance, and returns it. The declared types are the general Layout, LayoutData or TableColumn,
 * so a caller that wants to change fields afterwards must cast back to the concrete class. No
 * argument is checked or given a default here.
 */
package com.cyvonia.dna.ui.template;

import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Layout;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;

public final class WT {

	/**
	 * 创建ROW布局类
	 * 
	 * @param wrap
	 *            - 控件靠右排布时是否换行,默认为true
	 * @param pack
	 *            - 所有子控件是否具有相同的高
	 * @param justify
	 *            - 所有子控件是否具有相同的宽
	 * @param marginLeft
	 *            - 布局左边缘到第一列的间隔
	 * @param marginTop
	 *            - 布局上边缘到第一行的间隔
	 * @param marginRight
	 *            - 布局右边缘到最后一列的右间隔
	 * @param marginBottom
	 *            - 布局底边缘到最后一行的间隔
	 * @param type
	 *            - 布局类型,在FillLayout、RowLayout、BorderLayout中的
	 *            HORIZONTAL和VERTICAL中选一
	 * @return - RowLayout类实例
	 */
	public static Layout newRowLayout(boolean wrap, boolean pack,
			boolean justify, int marginLeft, int marginTop, int marginRight,
			int marginBottom, int type) {
		RowLayout result = new RowLayout();
		result.wrap = wrap;
		result.pack = pack;
		result.justify = justify;
		result.marginLeft = marginLeft;
		result.marginTop = marginTop;
		result.marginRight = marginRight;
		result.marginBottom = marginBottom;
		result.type = type;
		return result;
	}

	/**
	 * 创建GridData布局数据类
	 * 
	 * @param horizontalAlignment
	 *            - 数据所在列中水平排布（若grabExcessHorizontalSpace为true则无效）默认为BEGINNING
	 * @param verticalAlignment
	 *            - 数据所在行中垂直排布默认为(CENTER);若grabExcessVerticalSpace为
	 *            true则无效
	 * @param horizontalIndent
	 *            - 左边空白宽度
	 * @param verticalIndent
	 *            - 上边空白高度
	 * @param horizontalSpan
	 *            - 该单元格横跨的列数
	 * @param verticalSpan
	 *            - 该单元格横跨的行数
	 * @param widthHint
	 *            - 单元格的固定宽度（默认==SWT.DEFAULT)
	 * @param heightHint
	 *            - 单元格的固定高度（默认==SWT.DEFAULT)
	 * @param grabExcessHorizontalSpace
	 *            - 单元格水平排布是否填满空余水平间隔
	 * @param grabExcessVerticalSpace
	 *            - 单元格垂直排布是否填满空余垂直间隔
	 * @param minimumWidth
	 *            - 单元格最小宽度
	 * @param minimumHeight
	 *            - 单元格最小高度
	 * @param exclude
	 *            - GridLayout类型布局时,是否过滤该GridData
	 * @return - 新创建的GridData布局数据类
	 */
	public static LayoutData newGridData(int horizontalAlignment,
			int verticalAlignment, int horizontalIndent, int verticalIndent,
			int horizontalSpan, int verticalSpan, int widthHint,
			int heightHint, boolean grabExcessHorizontalSpace,
			boolean grabExcessVerticalSpace, int minimumWidth,
			int minimumHeight, boolean exclude) {
		// Alignment, indent, span and hint values are copied one field each, followed by the two
		// grab flags and exclude.
		GridData data = new GridData();
		data.horizontalAlignment = horizontalAlignment;
		data.verticalAlignment = verticalAlignment;
		data.horizontalIndent = horizontalIndent;
		data.verticalIndent = verticalIndent;
		data.horizontalSpan = horizontalSpan;
		data.verticalSpan = verticalSpan;
		data.widthHint = widthHint;
		data.heightHint = heightHint;
		data.grabExcessHorizontalSpace = grabExcessHorizontalSpace;
		data.grabExcessVerticalSpace = grabExcessVerticalSpace;
		data.exclude = exclude;
		return data;
	}

	/**
	 * 创建BorderData布局数据类
	 * 
	 * @param position
	 *            - BorderLayout类型布局中的该控件摆放位置
	 * @return - 新创建的BorderData布局数据类
	 */
	public static LayoutData newBorderData(int position) {
		// Only position is set; every other BorderData field keeps whatever the constructor gave
		// it.
		BorderData data = new BorderData();
		data.position = position;
		return data;
	}

	/**
	 * Builds a RowData holding a width and height for a child of a RowLayout. Both values are
	 * copied without checks, so zero or negative numbers reach the layout unchanged.
	 */
	public static LayoutData newRowData(int width, int height) {
		RowData data = new RowData();
		data.width = width;
		data.height = height;
		return data;
	}

	/**
	 * Builds a FillLayout from the margins, the spacing between children and the orientation type.
	 * The height margin comes before the width margin in the parameter list.
	 */
	public static Layout newFillLayout(int marginHeight, int marginWidth,
			int spacing, int type) {
		FillLayout result = new FillLayout();
		result.marginHeight = marginHeight;
		result.marginWidth = marginWidth;
		result.spacing = spacing;
		result.type = type;
		return result;
	}

	/**
	 * The margins are ordered top, right, left, bottom, not the usual clockwise top, right,
	 * bottom, left. A call such as newGridLayout(2, false, 5, 5, 10, 0, 4, 4) therefore sets
	 * marginLeft to 10 and marginBottom to 0.
	 */
	public static Layout newGridLayout(int numColumns,
			boolean makeColumnsEqualWidth, int marginTop, int marginRight,
			int marginLeft, int marginBottom, int horizontalSpacing,
			int verticalSpacing) {
		GridLayout result = new GridLayout();
		result.numColumns = numColumns;
		result.makeColumnsEqualWidth = makeColumnsEqualWidth;
		result.marginTop = marginTop;
		result.marginRight = marginRight;
		result.marginBottom = marginBottom;
		result.marginLeft = marginLeft;
		result.horizontalSpacing = horizontalSpacing;
		result.verticalSpacing = verticalSpacing;
		return result;
	}

	/**
	 * Builds a BorderLayout from two outer margins followed by the hgap and vgap values, in that
	 * order.
	 */
	public static Layout newBorderLayout(int marginHeight, int marginWidth,
			int hgap, int vgap) {
		BorderLayout result = new BorderLayout();
		result.marginHeight = marginHeight;
		result.marginWidth = marginWidth;
		result.hgap = hgap;
		result.vgap = vgap;
		return result;
	}

	/**
	 * Sets text, alignment and width on a new column through its setters, in that order.
	 */
	public static TableColumn newTableColumn(String text, int alignment,
			int width) {
		TableColumn result = new TableColumn();
		result.setText(text);
		result.setAlignment(alignment);
		result.setWidth(width);
		return result;
	}

	/**
	 * Works like the three-argument overload, and also passes dataType to setDataType.
	 */
	public static TableColumn newTableColumn(String text, int alignment,
			int width, int dataType) {
		TableColumn result = new TableColumn();
		result.setText(text);
		result.setAlignment(alignment);
		result.setWidth(width);
		result.setDataType(dataType);
		return result;
	}

}
