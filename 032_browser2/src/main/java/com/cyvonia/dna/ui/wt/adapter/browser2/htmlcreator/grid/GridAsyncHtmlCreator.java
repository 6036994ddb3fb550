/*
 * Renders a grid widget as absolutely positioned div markup that the browser can show and refresh
 * one row range at a time. _doCreateHtml runs the steps in order: it writes auto-sized column
 * widths and row heights back into GridData, then writes the data table for the element's render
 * window, a cover layer of merged-cell rectangles, the frozen header row, header column and
 * top-left corner, and finally the proxy inputs, combo buttons and selection and resize divs.
 * While building cells, buildGivenRangeCells stores each merge anchor's inner HTML in the cell's
 * script JSON under "cellContentCache", and buildMergeCells reads it back, so a range's table must
 * be built before its merges. The static helpers turn colors, border codes, fonts and column
 * indexes into CSS and title text.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.grid.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid.GridEnums;
import com.cyvonia.dna.ui.wt.grid.GridEnums.BorderStyle;
import com.cyvonia.dna.ui.wt.grid.GridEnums.TextAlignment;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.internal.GridCellAddedData;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.grid.CellField;
import com.cyvonia.grid.GridCell;
import com.cyvonia.grid.GridData;
import com.cyvonia.grid.GridFieldList;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GridAsyncHtmlCreator extends CompositeHtmlCreator<GridElement> {
	/**
	 * The only instance; the constructor is private, so callers always reach the creator through
	 * this field.
	 */
	public static final GridAsyncHtmlCreator INSTANCE = new GridAsyncHtmlCreator();

	/**
	 * Lookup table for getColTitleText and computeSubColTitle: index 0 maps to the first letter,
	 * index 25 to the last.
	 */
	static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private GridAsyncHtmlCreator() {
	}

	/**
	 * Writes the grid markup straight into the builder, without the GridAsyncTopDiv wrapper that
	 * doGridCreateHtml adds, unless the control adapter reports iframe rendering, in which case
	 * nothing is written here.
	 */
	@Override
	public void doCreateHtml(final GridElement widgetElement, TagBuilder builder) {
		// 如果是IFRAME渲染方式则不在此处处理
		boolean renderByIframe = this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement);
		if (!renderByIframe) {
			List<Object> gridLocateData = new ArrayList<>();

			this._doCreateHtml(widgetElement, builder);
		}
	}

	/**
	 * Same output as _doCreateHtml, wrapped in a div with class GridAsyncTopDiv that is closed
	 * only after all grid parts are written.
	 */
	public void doGridCreateHtml(GridElement widgetElement, TagBuilder builder, boolean isIframeMode) {
		builder.beginDiv();
		builder.setClasses("GridAsyncTopDiv");

		builder.v();
		_doCreateHtml(widgetElement, builder);
		builder.endDiv();
	}

	/**
	 * The order below matters: sizes are recomputed first because every left, top, width and
	 * height comes from GridData; the data table fills the merge-content cache before the cover
	 * reads it; the header layers come after the data layers in the markup.
	 */
	public void _doCreateHtml(final GridElement element, final TagBuilder builder) {
		GridData gridData = element.getGridData();

		// Auto sizing skips the title row and title column and changes GridData permanently, not
		// just for this render.
		computeAutoColsWidth(gridData, element);
		computeAutoRowsHeight(gridData, element);

		createDataTable(element, builder);
		StringBuilder sb = new StringBuilder();
		// The cover filters merges from scrollTopRow and scrollTopCol, so merges whose anchor lies
		// in the frozen rows or columns are left to the header layers.
		createCover(element, sb, gridData.getScrollTopRow(), gridData.getRowCount(), gridData.getScrollTopCol(),
				gridData.getColCount());
		builder.write(sb);

		// The header row, header column and top-left corner each rebuild the frozen part of the
		// table and its merges on top of the scrolling data area.
		createGridHeaderRow(element, builder);
		createGridHeaderCol(element, builder);
		createGridHeaderLeftTop(element, builder);

		builder.write("<input type=text class=\"inputProxyAsyncDepr\" style=\"display:none;\">");
		// The button markup is written twice, first with the creator's default class and then
		// after the class name is set to the text-btn image classes.
		ComboButtonCreator cbc = new ComboButtonCreator();
		cbc.setState(1);
		cbc.setWidgetElement(element);
		cbc.createButtonHtml(false, builder);
		cbc.setClassName("text-btn-base text-btn-image");
		cbc.createButtonHtml(false, builder);

		// IE 6 gets its own class names for the selection-area and resize divs; every other
		// browser and version uses the Async variants.
		if (builder.isIE() && "6".equals(builder.getVersion())) {
			builder.write("<div class=\"def_select_area_div_IE6Async\"></div>");
			builder.write("<div class=\"resizeDiv_IE6Async\" style=\"width:0px;\"></div>");
		} else {
			builder.write("<div class=\"def_select_area_divAsync\"></div>");
			builder.write("<div class=\"resizeDiv2Async\" style=\"width:0px;\"></div>");
		}

		// Child widgets are rendered after all grid layers, so their markup follows the grid
		// markup.
		this.createChildrenHtml(element, builder);

		// 清空单元格内容缓存
		for (int i = 0; i < gridData.getColCount(); i++) {
			for (int j = 0; j < gridData.getRowCount(); j++) {
				// Putting null under a key in an org.json JSONObject removes that key, so later
				// getCellDataEx calls return null. Every cell in the grid has its script rewritten
				// here, including cells that had no script before.
				setCellDataEx(gridData, i, j, "cellContentCache", null);
			}
		}
	}

	/**
	 * <div class="gridCover"> <!-- 理论上该层基准元素应该在TABLE下，但如果在GridCover内又不便于控制，
	 * 因此必须先在table内放置一个空白的div类型基准元素，然后再放置合并单元 -->
	 * <div style="none"></div> <!-- 理论上该CURDIV层应该在TABLE下，但如果在GridCover内又不便于控制，因此必须先在table
	 * 内放置一个空白的div类型基准元素，然后再放置curDiv--> <div class="mergeRect" style="left:50px;top:50px;width:
	 * 150px;height:100px"> <DIV class="textWrapper" style="top:60px;">合并1</DIV> </div-->
	 * </div>
	 * @param element
	 * @param startRow 起始渲染行号
	 * @param rowCount 渲染行数
	 * @param builder
	 */
	private void createCover(final GridElement element, StringBuilder builder, int startRow, int rowCount,
							 int startCol, int colCount) {
		// The cover is always sized to the full grid: height is the visible-row sum over all rows
		// and width is the visible-column sum over all columns. The row and column range only
		// filters which merges are drawn.
		builder.append("<div class=\"coverWrapper\">");
		int height = 0;
		// Example: three rows of heights 20, 30 (hidden) and 25 give a cover height of 45.
		height = this.getRowsHeightCount(element, 0, element.getGridData()
				.getRowCount());
		int width = this.getColWidthsSum(0, element.getGridData()
				.getColCount(), element);
		builder.append("<div class=\"gridCover\" style=\"height:" + height + "px;width:" + width
				+ "px;\">");
		// Empty hidden div that serves as the reference element described in the method comment;
		// the cursor divs and merge rectangles follow it.
		builder.append("<div style=\"display:none;\"></div>");

		// 有意预留的基准元素

		buildCurDiv(builder);
		buildMergeCells(element, builder, startRow, rowCount, startCol, colCount);

		// Closes gridCover and then coverWrapper, in that order.
		builder.append("</DIV>");
		builder.append("</DIV>");
	}

	/**
	 * Sums the heights of visible rows in [from, from + count). An out-of-range request, such as a
	 * negative from, a from equal to the row count, or a range past the last row, returns 0
	 * instead of failing. With count 0 it also returns 0.
	 */
	public static int getRowsHeightCount(GridElement element, int from,
										 int count) {
		GridData gridData = element.getGridData();
		int h = 0;
		if (from >= 0 && from < gridData.getRowCount() && count >= 0
				&& from + count <= gridData.getRowCount()) {
			int to = from + count;
			for (int i = from; i < to; i++) {
				if (gridData.getRowVisible(i)) {
					h += gridData.getRowHeights(i);
				}
			}
			return h;
		}
		return h;
	}

	/**
	 * Draws one absolutely positioned rectangle per merge whose anchor falls in the given range.
	 * Position and size come from the visible-size helpers, so hidden rows and columns inside a
	 * merge shrink it. Example: a merge over columns 2 and 3 with widths 60 and 70 is 130 wide,
	 * written as 125 outside IE.
	 */
	private void buildMergeCells(final GridElement element, StringBuilder builder, int startRow, int rowCount, int startCol, int colCount) {
		GridFieldList merges = element.getGridData().merges();
		for (int i = 0; i < merges.count(); i++) {
			CellField merge = merges.get(i);

			// The upper bound is inclusive: with startRow 0 and rowCount 1, a merge anchored at
			// row 1 is still drawn.
			if (merge.top < startRow || merge.top > (startRow + rowCount)) {
				continue;
			}
			if (merge.left < startCol || merge.left > (startCol + colCount)) {
				continue;
			}
			int left = getColWidthsSum(0, merge.left, element);
			int top = this.getRowsHeightCount(element, 0, merge.top);
			int width = getColWidthsSum(merge.left, merge.right - merge.left
					+ 1, element);
			int height = getRowsHeightCount(element, merge.top, merge.bottom
					- merge.top + 1);

			builder.append("<DIV");
			builder.append(" class=\" gridCellAsync gridMergeRect\" style=\"");
			builder.append("left:" + left + "px;");
			builder.append("top:" + top + "px;");

			// The browser type is read from the current Display for every merge; only an IE
			// browser type skips the padding and border deductions.
			boolean isIe = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie");
			int widthExcept = isIe ? 0 : 5;		//5为左右的两像素内边距1px,和单元格右边框3px
			int heightExcept = isIe ? 0 : 1;	//1为下边框的高度
			builder.append("width:" + (width - widthExcept) + "px;");
			builder.append("height:" + (height - heightExcept) + "px;");

			GridCell cell = element.getGridData().getCell(merge.left,
					merge.top);

			buildCommonCellStyle(builder, cell, element.getDefaultSetting());

			builder.append("\"");
			// The anchor row and column and the row and column counts of the merge are written as
			// attributes for client-side script.
			builder.append(" ri=" + merge.top);
			builder.append(" ci=" + merge.left);
			builder.append(" rs=" + (merge.bottom - merge.top + 1));
			builder.append(" cs=" + (merge.right - merge.left + 1));

			if (cell.getWrapLine()) {
				builder.append("wl=1 ");
			}

			// Vertical alignment code: "m" by default, "t" for Fore and "b" for Back. An Auto cell
			// value falls back to the grid's default vertical alignment, and a null default keeps
			// "m".
			String va = "m";
			final TextAlignment vAlign = (TextAlignment) GridEnums.getEnumValue(TextAlignment.class, cell.getVertAlign());
			if (vAlign != TextAlignment.Auto) {
				switch (vAlign) {
					case Fore:
						va = "t";
						break;
					case Back:
						va = "b";
						break;
					default:
						break;
				}
			} else {
				final TextAlignment textAlign = element.getDefaultSetting().getDefaultTextVAlign();
				if (textAlign != null) {
					if (TextAlignment.Fore.equals(textAlign)) {
						va = "t";
					} else if (TextAlignment.Back.equals(textAlign)) {
						va = "b";
					}
				}
			}
			builder.append(" va=\"" + va + "\"");

			builder.append(">");
			builder.append("<div class=\"textWrapperAsync\" style=\"top:");
			// The text wrapper is offset inside the rectangle. Example: height 60 and text height
			// 16 give top 22 for "m" and 44 for "b". Text taller than the rectangle is clamped to
			// 0.
			int textTop = 0;
			int textHeight = 0;
			Font font = new Font();
			font.setName(cell.getFontName());
			font.setSize(cell.getFontSize());
			if (cell.getWrapLine()) {
				textHeight = ComputerUtils
						.getWrapTextHeight(cell.getShowText(), font, width,
								element.getDisplay().getDisplayContainer());
			} else {
				// Non-wrapping text is treated as one line, measured with the single character "a"
				// in the cell's font.
				textHeight = TextSizeComputer.computeTextHeight("a", font);
			}
			if ("t".equals(va)) {
				textTop = 0;
			} else if ("b".equals(va)) {
				textTop = Math.max(0, height - textHeight);
			} else {
				textTop = Math.max(0, (height - textHeight) / 2);
			}
			builder.append("" + textTop);
			builder.append("px;\">");
			// Content comes from the cache written when the anchor cell was rendered by
			// buildGivenRangeCells. If that cell was not built in this pass, the value is null and
			// the wrapper stays empty.
			String cellContent = getCellDataEx(element.getGridData(), cell.getColNum(), cell.getRowNum(), "cellContentCache");
			if (cellContent != null) {
				builder.append(cellContent);
			}
			builder.append("</div>");

			builder.append("</DIV>");
		}

	}

	/**
	 * Data table for all columns but only the element's render window of rows; async is true, so
	 * spacer divs stand in for the rows above and below the window.
	 */
	private void createDataTable(final GridElement element, TagBuilder builder) {
		GridData gridData = element.getGridData();
		StringBuilder sb = new StringBuilder();
		buildTable(element, sb, 0, gridData.getColCount(), element.getRenderTop(), element.getRenderCount(), true);
		builder.write(sb);
	}

	// /////////////////////////////////////////////////////////////
	// 异步刷新时使用的方法 //
	// /////////////////////////////////////////////////////////////

	public void createGridHeaderLeftTop(final GridElement element,
										StringBuilder builder) {
		// Frozen top-left corner: at least one row and one column, so the title row and title
		// column always show. Its height adds one pixel per header row plus one to the raw row
		// heights, which here include hidden rows. Example: scrollTopRow 0 with a row-0 height of
		// 20 gives 22.
		GridData gridData = element.getGridData();
		int headerRowCount = gridData.getScrollTopRow();
		int headerColCount = gridData.getScrollTopCol();
		if (headerRowCount < 1) {
			headerRowCount = 1;
		}
		if (headerColCount < 1) {
			headerColCount = 1;
		}
		int width = 0;
		for (int i = 0; i < headerColCount; i++) {
			width += gridData.getColWidths(i);
		}
		int height = headerRowCount + 1;
		for (int i = 0; i < headerRowCount; i++) {
			height += gridData.getRowHeights(i);
		}
		builder.append("<div class=\"headerLeftTop2Async\" style=\"height:"
				+ height + "px;width:" + width + "px\">");

		if (headerRowCount >= 0 && headerColCount >= 0) {
			buildTable(element, builder, 0, headerColCount, 0, headerRowCount, false);
		}
		buildCurDiv(builder);
		buildMergeCells(element, builder, 0, headerRowCount, 0, headerColCount);	//合并左上角有可能包含合并单元格

		// Unlike the hidden inputProxyAsyncDepr input, this proxy input carries no inline display
		// style.
		builder.append("<input type=text class=\"inputProxyAsync\">");
		builder.append("</div>");
	}

	/**
	 * Each TagBuilder overload renders its StringBuilder counterpart into a buffer and writes it
	 * whole; async refresh code can call the StringBuilder versions directly to get the markup as
	 * text.
	 */
	private void createGridHeaderLeftTop(final GridElement element,
										 TagBuilder builder) {
		StringBuilder sb = new StringBuilder();
		createGridHeaderLeftTop(element, sb);
		builder.write(sb);
	}

	/**
	 * Frozen header rows across every column. At least one row is used, and the height sums the
	 * raw heights of those rows, hidden ones included. async is false, so both spacer divs have
	 * height 0.
	 */
	public void createGridHeaderRow(final GridElement element,
									StringBuilder builder) {
		GridData gridData = element.getGridData();
		int headerRowCount = gridData.getScrollTopRow();
		if (headerRowCount < 1) {
			headerRowCount = 1;
		}
		int height = 0;
		for (int i = 0; i < headerRowCount; i++) {
			height += gridData.getRowHeights(i);
		}
		builder.append("<div class=\"headerRowDiv2Async\" style=\"height:"
				+ height + "px\">");
		buildTable(element, builder, 0, gridData.getColCount(), 0, headerRowCount, false);
		buildCurDiv(builder);	// 该函数包涵四个curDiv
		// Merges are filtered from scrollTopCol, so a merge anchored in both the frozen rows and
		// the frozen columns is drawn by the top-left corner instead.
		buildMergeCells(element, builder, 0, headerRowCount, gridData.getScrollTopCol(),
				gridData.getColCount());
		builder.append("</div>");
	}

	public void createGridHeaderRow(final GridElement element,
									TagBuilder builder) {
		StringBuilder sb = new StringBuilder();
		createGridHeaderRow(element, sb);
		builder.write(sb);
	}

	/**
	 * Frozen header columns for the same render window as the data table. The width sums the raw
	 * widths of at least one column; the cover then holds merges anchored in those columns from
	 * scrollTopRow down.
	 */
	public void createGridHeaderCol(final GridElement element,
									StringBuilder builder) {
		GridData gridData = element.getGridData();
		int headerColCount = gridData.getScrollTopCol();
		if (headerColCount < 1) {
			headerColCount = 1;
		}
		int width = 0;
		for (int i = 0; i < headerColCount; i++) {
			width += gridData.getColWidths(i);
		}
		builder.append("<div class=\"headerColDiv2Async\" style=\"width:"
				+ width + "px\">");
		buildTable(element, builder, 0, headerColCount, element.getRenderTop(), element.getRenderCount(), true);
		createCover(element, builder, gridData.getScrollTopRow(), gridData.getRowCount(), 0, headerColCount);
		builder.append("</div>");
	}

	public void createGridHeaderCol(final GridElement element,
									TagBuilder builder) {
		StringBuilder sb = new StringBuilder();
		createGridHeaderCol(element, sb);
		builder.write(sb);
	}

	//@formatter:off
		/**
	 * <div class="tableWrapper"> <!--该层是餐桌。所有有孩子元素，即所有的横列，都必须归属该层-->
	 *   <div style="none"></div>  <!--请特别注意该层，该层是一个基准元素，理论上在Table下，
	 *                             即在第一个横列前-->
	 *   <div class="rowDiv" >     <!--横列。该层是一个横排的容器，所有的单元都在这一横列上-->
	 *   <div class="cell" ...><div class="textWrapper" >单元文本</div></div>
	 *   <div class="cell" ...><div class="textWrapper" >单元文本</div></div>
	 *   . . . . .
	 *   </div>                    <! --横列结束-->
	 *   <div class="rowDiv">      <!--横列。该层是一个横排的容器，所有的单元都在这一横列上-->
	 *   <div class="cell" ...><div class="textWrapper" >单元文本</div></div>
	 *   <div class="cell" ...><div class="textWrapper" >单元文本</div></div>
	 *   . . . . .
	 *   </div>                   <! --横列结束-->
	 *   . . . . .    . . . .     . . . .
	 * </div>                     <! --餐桌结束--!>
	 * @param element
	 * @param builder 要输出的构造器
	 * @param startCol 起始渲染列号
	 * @param colCount 渲染列数
	 * @param startRow 起始渲染行号
	 * @param rowCount 渲染行数
	 * @param async 是否只为异步提供,通过该参数可以控制生成不同的样式
	 */
	//@formatter:on
	private void buildTable(final GridElement element, StringBuilder builder,
							int startCol, int colCount, int startRow, int rowCount,
							boolean async) {
		// rowEnd is the last rendered row, inclusive. The spacers are computed only in async mode:
		// the top one covers the visible rows before startRow and the bottom one those after
		// rowEnd. Example: with 100 rows and a window of rows 20 to 39, they cover rows 0 to 19
		// and rows 40 to 99.
		final int rowEnd = startRow + rowCount - 1;
		int upTakenHeight = 0; // 网格顶空
		int downTakenHeight = 0; // 网格底空

		builder.append("<div class=\"tableWrapper\">");
		// When the window reaches the last row, rowEnd + 1 equals the row count, which
		// getRowsHeightCount treats as out of range, so the bottom spacer is 0.
		if(async){
			// 生成表顶空白块的大小
			upTakenHeight = this.getRowsHeightCount(element, 0, startRow);
			// 生成表底空白块的大小
			downTakenHeight = this.getRowsHeightCount(element, (rowEnd + 1), element.getGridData().getRowCount() - (rowEnd + 1));
		}

		// Both spacers are written in every mode; outside async mode they are 0 pixels high.
		builder.append("<div class=\"gridTakenDiv\" style=\"left:0px;"
				+ "top:0px;" + "height:" + upTakenHeight
				+ "px;\"></div>");

		StringBuilder sb = new StringBuilder(1024);
		buildGivenRangeCells(element, sb, startCol, colCount, startRow, rowCount);
		builder.append(sb);

		builder.append("<div class=\"gridTakenDiv\" style=\"left:0px;" + "top:0px;" + "height:" + downTakenHeight + "px;\"></div>");

		builder.append("</DIV>");
	}

	/**
	 * Writes one firstRow line of zero-height column markers, then one rowDiv per row, each
	 * starting with a firstColCellAsync marker followed by one div per cell. Row 0 and column 0,
	 * by absolute index, become title cells and every other cell a data cell. Cells covered by a
	 * merge are still written; only merge anchors store their inner HTML in the cache.
	 */
	public static void buildGivenRangeCells(final GridElement element, StringBuilder table,
											int startCol, int colCount, int startRow, int rowCount) {
		int colEnd = startCol + colCount;
		int rowEnd = startRow + rowCount;
		boolean cVisible = true;
		boolean rVisible = true;

		GridData gridData = element.getGridData();

		GridDefaultSetting setting = element.getDefaultSetting();

		// lefofff is added to each row height before the vertical text offset is computed, so a
		// 24-pixel row is treated as 23.
		final int lefofff = -1; // 行高修正值

		table.append("<div class=\"firstRow\">");
		table.append("<div class=\"firstRowCell\"  style=\"height:" + 0
				+ "px;width:" + 0 + "px;\"></div>");

		for (int i = startCol; i < colEnd; i++) {
			cVisible = gridData.getColVisible(i);
			// The clamped width goes only into the rw attribute of hidden-column markers; marker
			// styles use the width minus 1.
			int width = Math.max(0, gridData.getColWidths(i));

			if (!cVisible) {
				table.append("<div class=\"firstRowCellAsync\"  hf=1" + " rw=\"" + width + "px\" ");

				table.append(" style=\"");
				// left is the visible-width sum from startCol up to this column, so a hidden
				// column shares its left with the next visible one.
				int left = getColWidthsSum(startCol, i,
						element);
				table.append("left:" + left + "px;");
				table.append("width:" + Math.max(0, element.getGridData().getColWidths(i) - 1)
						+ "px;");

				table.append("height:" + 0 + "px;");
				table.append("\"");
			} else {
				table.append("<div class=\"firstRowCellAsync\" ");

				table.append("style=\"");
				int left = getColWidthsSum(startCol, i,
						element);
				table.append("left:" + left + "px;");
				table.append("width:" + Math.max(0, element.getGridData().getColWidths(i) - 1)
						+ "px;");

				table.append("height:" + 0 + "px;");
				table.append("\"");
			}
			table.append("></div>");
		}
		table.append("</div>");
		/* firstRow line end. */

		cVisible = true;
		// 标记是否已遇到第一个可见行
		boolean firstRowVisible = false;
		// Indexed by absolute row and column, so it is sized to the range ends instead of the
		// counts; every entry is set to 0 and passed unchanged to buildCommonCell.
		final Integer[][] expandIndents = new Integer[rowEnd][colEnd];
		for (int i = 0; i < expandIndents.length; i++) {
			for (int j = 0; j < expandIndents[i].length; j++) {
				expandIndents[i][j] = 0;
			}
		}

		// 行边框宽度暂不计入
		final int sideWidth = 0;
		// Every rowDiv gets this same width: the sum of the visible column widths in the range.
		final int totalWidth = getColWidthsSum(startCol, colCount, element);

		for (int i = startRow; i < rowEnd; i++) {
			rVisible = gridData.getRowVisible(i);

			int height = Math.max(0, gridData.getRowHeights(i) + sideWidth);

			table.append("<div class=\"rowDiv\" style=\"");
			// Hidden rows keep their height but get display:none. The first visible row is drawn
			// one pixel shorter, for example 20 becomes 19, and a height of 0 or 1 becomes 0.
			if (!rVisible) {
				table.append("display:none;");
			} else if (!firstRowVisible) {
				// 第一个可见行高度减1
				height = (height - 1 > 0 ? height - 1 : 0);
				firstRowVisible = true;
			}
			table.append("height:" + height + "px;");
			table.append("width:" + totalWidth + "px;");
			table.append("\"");
			table.append(" >");

			// hf=1 marks the row marker of a hidden row, as it does for hidden-column markers.
			if (!rVisible) {
				table.append("<div class=\"firstColCellAsync\" hf=1" + " style=\"height:"
						+ height + "px;\"></div>");
			} else {
				table.append("<div class=\"firstColCellAsync\" style=\"height:"
						+ height + "px;" + "\"></div>");
			}
			// * * * * * * * * * 行首描绘结束 * * * * * * * * * /

			// * * * * * * * * * 行内描绘开始 * * * * * * * * * /
			for (int j = startCol; j < colEnd; j++) {
				cVisible = gridData.getColVisible(j);

				GridCell cell = gridData.getCell(j, i);

				boolean isTextVisible = true;

				StringBuilder style = new StringBuilder("style=\"");

				table.append("<div ");

				// Data cells get attributes and styles from buildCommonCell; title cells, in row 0
				// or column 0, get them from buildTitleCell.
				if (i != 0 && j != 0) {
					buildCommonCell(table, style, cell, rowEnd,
							startCol, colEnd, expandIndents[i][j], element);

					// * * * * * * * * 标签输出 * * * * * * * */
					if (rVisible && cVisible) {
						table.append(" class=\"gridCellAsync\" ");
					} else if (isTextVisible) {
						table.append(" class=\"gridCellAsync\" ");
					} else {
						table.append(" rhc=1 class=\"mgridCellAsync\" ");
					}

					// Hidden columns keep their cell div but get display:none; this must be
					// appended before the branches below close the style attribute.
					if (!cVisible) {
						style.append("display:none;");
					}
				} else {
					buildTitleCell(table, style, startCol, cell,
							true, setting, element);

					table.append(" class=\"titleCellAsync\" ");
				}

				// Vertical text is used when the cell or the grid default asks for it;
				// processVertText puts a newline between characters.
				String showText = cell.getShowText();
				boolean vText = cell.getVertText();
				if (!vText) {
					vText = setting.isDefaultCellVertText();
				}
				if (vText && showText != null) {
					showText = processVertText(showText);
				}

				StringBuilder sb = new StringBuilder();
				if (showText != null) {
					if (showText.startsWith("image://")) {

						table.append(" st=\"" + ScriptTransform.parseString(showText) + "\" ");
						// The raw text is kept in the st attribute after
						// ScriptTransform.parseString, while the cell body shows the image.
						String imageId = cell.getCssClass();
						// 设置背景图片
						style.append("background-image:url("
								+ ServerUrl.getImageServiceUrlPrefix()
								+ imageId + ");");
						style.append("\"");
						table.append(style.toString());
						sb.append(HtmlTransfer.parseInnerText(" "));

					} else if (showText.startsWith("html://")) {
						table.append(" st=\"" + ScriptTransform.parseString(showText) + "\" ");

						style.append("\"");
						table.append(style.toString());
						sb.append(cell.getCssClass());
					} else {
						// An empty text becomes a single space before escaping, so the inner
						// wrapper is never empty.
						if ("".equals(showText)) {
							showText = " ";
						}
						style.append("\"");
						table.append(style.toString());

						if (!rVisible) {
							if (isTextVisible) {
								sb.append(HtmlTransfer.parseInnerText(showText));
							} else {
								table.append(" st=\"" + ScriptTransform.parseString(showText) + "\"");
							}
						} else {
							// 第一行或第一列的单元输出原始文本
							if (i == 0 || j == 0) {
								// Title cells also keep the unescaped-for-HTML original text in
								// st; data cells keep only the escaped inner text.
								table.append(" st=\"" + ScriptTransform.parseString(showText) + "\"");
							}

							if (cell.getWrapLine()) {
								table.append(" wl=\"1\" ");
							}
							sb.append(HtmlTransfer.parseInnerText(showText));
						}
					}
				} else { // 处理第一行和第一列的内容
					// With no text, row 0 shows column letters, column 0 shows the row number, and
					// the corner cell shows a blank. Example: j = 1 shows "A" and j = 27 shows
					// "AA".
					style.append("\"");
					table.append(style.toString());
					if (i == 0 && j != 0) {
						sb.append(getColTitleText(j - 1));
					} else if (j == 0 && i != 0) {
						sb.append(i);
					} else {
						sb.append(HtmlTransfer.parseInnerText(" "));
					}
				}

				table.append(" va=\"");
				// Same vertical-alignment rule as buildMergeCells: Fore gives "t", Back gives "b",
				// Auto uses the grid default, and anything else stays "m".
				String va = "m";

				TextAlignment vAlign = (TextAlignment) GridEnums
						.getEnumValue(
								TextAlignment.class,
								cell.getVertAlign());
				if (vAlign != TextAlignment.Auto) {
					switch (vAlign) {
						case Fore: {
							va = "t";
							break;
						}
						case Back: {
							va = "b";
							break;
						}
						default:
							break;
					}
				} else {
					TextAlignment textAlign = setting
							.getDefaultTextVAlign();
					if (textAlign != null) {
						if (TextAlignment.Fore.equals(textAlign)) {
							va = "t";
						} else if (TextAlignment.Back.equals(textAlign)) {
							va = "b";
						}
					}
				}
				table.append(va + "\"");

				table.append(">");

				table.append("<div class=\"textWrapperAsync\" style=\"top:");
				int textTop = 0;
				int textHeight = 0;
				// Text offset uses the row height plus lefofff and, for wrapped text, the column
				// width minus 5. Example: row 24 becomes 23, a 16-pixel line centers at (23 - 16)
				// / 2 = 3, and bottom alignment gives 7.
				int rowHeight = Math.max(0, element.getGridData().getRowHeights(
						cell.getRowNum()) + lefofff);
				int colWidth = element.getGridData().getColWidths(
						cell.getColNum());
				colWidth -= 5;

				Font font = new Font();
				font.setName(cell.getFontName());
				font.setSize(cell.getFontSize());
				if (cell.getWrapLine()) {
					textHeight = ComputerUtils
							.getWrapTextHeight(cell.getShowText(), font,
									colWidth, element.getDisplay()
											.getDisplayContainer());
				} else {
					textHeight = TextSizeComputer.computeTextHeight("a", font);
				}
				if ("t".equals(va)) {
					textTop = 0;
				} else if ("b".equals(va)) {
					textTop = Math.max(0, rowHeight - textHeight);
				} else {
					textTop = Math.max(0, (rowHeight - textHeight) / 2);
				}
				table.append(textTop + "");
				table.append("px;\">");

				table.append(sb);
				table.append("</div>");
				table.append("</div>");
				// 合并单元的左上角单元缓存其内容,供合并区域输出
				if (cell.getRowSpan() > 1 || cell.getColSpan() > 1) {
					// Only merge anchors, cells with a row or column span above 1, store their
					// inner HTML; buildMergeCells later reads it for the merge rectangle.
					setCellDataEx(gridData, cell.getColNum(), cell.getRowNum(), "cellContentCache", sb.toString());
				}
			}
			table.append("</div>");
		}
	}

	/**
	 * 指定区域的计算，并赋值
	 * @param element
	 * @param startRow
	 * @param rowCount
	 * @return 返回值第一位为左侧复合表头冻结区域内的无需刷新的部分，第二位为顶部数据框区域的部分
	 */
	public static String[] buildGivenRowRangeCells(final GridElement element, int startRow, int rowCount) {
		// Builds the same row range twice for async refresh, both starting at column 0: index 0
		// holds only the frozen columns (at least one), and index 1 holds every column. Both calls
		// also refresh the merge-content cache for anchors in those rows.
		String[] values = new String[2];
		StringBuilder sb = new StringBuilder();

		// 先生成冻结列部分,再生成全部列
		GridData data = element.getGridData();
		buildGivenRangeCells(element, sb, 0, Math.max(1, data.getScrollTopCol()), startRow, rowCount);
		values[0] = sb.toString();
		sb.setLength(0);

		buildGivenRangeCells(element, sb, 0, data.getColCount(), startRow, rowCount);
		values[1] = sb.toString();

		return values;
	}

	/**
	 * 垂直输出文字的处理
	 * @param showText 输出的文本
	 */
	public static String processVertText(final String showText) {
		// Puts a newline after each character except the last: "abc" becomes "a\nb\nc", a single
		// character is returned alone, and an empty string returns "".
		StringBuilder vText = new StringBuilder("");
		int len = showText.length() - 1;
		if (len < 0) {
			return vText.toString();
		}
		for (int i = 0; i < len; i++) {
			vText.append(showText.charAt(i) + "\n");
		}
		vText.append(showText.charAt(len));

		return vText.toString();
	}

	@SuppressWarnings("unused")
	private boolean isTextVisible(GridData gridData, GridCell cell, int row, int rowEnd) {
		final int rowSpan = cell.getRowSpan();
		rowEnd = (row + rowSpan) > rowEnd ? rowEnd : (row + rowSpan);

		for (int i = row + 1; i < rowEnd; i++) {
			if (gridData.getRowVisible(i)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 设置表头单元显示属性（包括边框、字体等）
	 * @param table
	 * @param style
	 * @param startCol
	 * @param cell
	 * @param title 是否当前要操作的为标题单元
	 * @param setting
	 */
	public static void buildTitleCell(final StringBuilder table,
									  final StringBuilder style, final int startCol,
									  final GridCell cell, boolean title, final GridDefaultSetting setting,
									  final GridElement element) {
		// -- 背景色
		if (cell.getBackColor() >= 0) {
			// A cell color of 0 or more is written as CSS, and title-row or title-column cells
			// repeat it in a bgc attribute. Otherwise, for data cells only, the negative value
			// 0xFF00000F gives a fixed gray and any other negative value falls back to the grid
			// default when that is 0 or more.
			style.append("background-color:" + intToHtmlColor(cell.getBackColor())
					+ ";");
			if (cell.getRowNum() == 0 || cell.getColNum() == 0) {
				table.append("bgc=" + intToHtmlColor(cell.getBackColor()) + " ");
			}
		} else if (!title && cell.getBackColor() == 0xFF00000F) { // 如果是非标题列
			// DEFAULT COLOR
			style.append("background-color:#ece9d8;");
		} else if (!title) { // 使用默认背景色
			int color = setting.getDefaultCellBackColor();
			if (color >= 0) {
				style.append("background-color:" + intToHtmlColor(color)
						+ ";");
			}
		}

		// ---------- 右边框的样式 ---------
		int reColor = cell.getREdgeColor();
		// A right-edge color equal to 0x808080 is treated like an unset one and replaced by the
		// grid default border color. Only title-row or title-column cells also get the rbc
		// attribute.
		if (reColor >= 0 && reColor != 0x808080) {
			style.append("border-right-color:" + intToHtmlColor(reColor)
					+ ";");
			if (cell.getRowNum() == 0 || cell.getColNum() == 0) {
				table.append("rbc=" + intToHtmlColor(reColor) + " ");
			}
		} else {
			reColor = setting.getDefaultCellBorderColor();
			if (reColor >= 0) {
				style.append("border-right-color:" + intToHtmlColor(reColor)
						+ ";");
			}
		}
		BorderStyle bStyle = setting.getDefaultCellBorderStyle();
		int rStyleInt = cell.getREdgeStyle();
		// Edge style 0 means unset: the grid default border style is used if present, otherwise no
		// style is written. Direction 3 is the right edge and 4 the bottom edge.
		if (rStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 3, style);
			}
		} else {
			buildBorderStyle(rStyleInt, 3, style);
		}

		// ---------- END 右边框的样式 ---------
		// ---------- 底边框的样式 ---------
		int beColor = cell.getBEdgeColor();
		if (beColor >= 0 && beColor != 0x808080) {
			style.append("border-bottom-color:" + intToHtmlColor(beColor)
					+ ";");
			if (cell.getRowNum() == 0 || cell.getColNum() == 0) {
				table.append("bbc=" + intToHtmlColor(beColor) + " ");
			}
		} else {
			beColor = setting.getDefaultCellBorderColor();
			if (beColor >= 0) {
				style.append("border-bottom-color:" + intToHtmlColor(beColor)
						+ ";");
			}
		}

		int bStyleInt = cell.getBEdgeStyle();
		if (bStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 4, style);
			}
		} else {
			buildBorderStyle(bStyleInt, 4, style);
		}
		// ---------- END 底边框的样式 ---------

		buildCellFont(style, cell, setting);

		// left:100px; top:20px; width:86px; height:18px;
		int left = getColWidthsSum(startCol, cell.getColNum() - startCol, element);
		style.append("left:" + left + "px;");

		// Outside IE, 5 pixels are taken from the width and 1 from the height. Cells in row 0 lose
		// one more pixel of height. Example: an 80-by-20 cell in row 0 becomes 75 by 18.
		int widthExcept = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie") ? 0 : 5;		//5为左右内边距和单元格右边框
		int heightExcept = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie") ? 0 : 1;	//1为下边框的高度
		if (cell.getRowNum() == 0) {
			heightExcept++;
		}
		style.append("width:" + Math.max(0, element.getGridData().getColWidths(cell.getColNum()) - widthExcept) + "px;");
		style.append("height:" + Math.max(0, element.getGridData().getRowHeights(cell.getRowNum()) - heightExcept) + "px;");
	}

	/**
	 * 设置数据区单元显示属性（包括边框、字体等）
	 * @param table
	 * @param style
	 * @param cell
	 * @param rowEnd
	 * @param startCol
	 * @param colEnd
	 * @param expandIndent
	 */
	public static void buildCommonCell(final StringBuilder table,
									   final StringBuilder style, final GridCell cell, final int rowEnd,
									   final int startCol, final int colEnd, final int expandIndent,
									   final GridElement element) {

		// Starts from buildTitleCell with title false, so data cells get the default-background
		// fallback, then adds editor attributes and the alignment, wrap, indent and border styles.
		GridData gridData = element.getGridData();
		GridDefaultSetting setting = element.getDefaultSetting();
		buildTitleCell(table, style, startCol, cell, false, setting,
				element);

		final int row = cell.getRowNum();
		final int col = cell.getColNum();

		GridCellAddedData data = null;
		// The script is JSON holding editor, face, formatter and client data. Malformed JSON is
		// caught and the cell simply gets none of those attributes.
		String addDataStr = (String) cell.getScript();
		if (addDataStr != null) {
			try {
				data = new GridCellAddedData(addDataStr);
			} catch (JSONException e1) {
				data = null;
			}
		}
		if (data != null) {
			final String eidtId = data.getEditor();
			if (eidtId != null) {
				table.append("ei=\"" + eidtId + "\" ");
			}
			final int face = data.getEditorFace();
			if (face != 0) {
				table.append("ef=" + face + " ");
			}
			final String formatterId = data.getFormatter();
			if (formatterId != null) {
				table.append("fi=\"" + formatterId + "\" ");
			}
			final JSONObject clientData = data.getClientData();
			if (clientData != null) {
				// Client data is written as escaped JSON text so its quotes cannot end the
				// attribute.
				table.append("cd=\"" + HtmlTransfer.parseInnerText(clientData.toString()) + "\" ");
			}
		}

		boolean ea = true;
		String editText = cell.getCssClass();
		if (editText != null) {
			if ("html://".equals(cell.getShowText())) {
				ea = false;
				editText = "html://";
			}
			editText = HtmlTransfer.parseInnerText(editText);
			table.append("et=\"" + editText + "\" ");
		}

		boolean eidtAble = cell.getCanModify() && ea;
		// -- 写网格每个单元是否可编辑的标记
		if (eidtAble) {
			table.append("ea=1 ");
		} else {
			table.append("ea=0 ");
		}

		// -- 写网格每个单元文本是否垂直显示的标记
		if (cell.getVertText()) {
			table.append("vt=1 ");
		}

		boolean selectAble = cell.getCanSelect();
		// -- 写网格每个单元是否可选的标记
		if (selectAble) {
			table.append("sa=1 ");
		} else {
			table.append("sa=0 ");
		}

		buildCommonCellStyle(style, cell, setting);

		// left:100px; top:20px; width:86px; height:18px;
		int left = getColWidthsSum(startCol, (col - startCol), element);
		style.append("left:" + left + "px;");

		int widthExcept = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie") ? 0 : 5;		//5为左右内边距和单元格右边框
		int heightExcept = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie") ? 0 : 1;	//1为下边框的高度
		style.append("width:" + Math.max(0, gridData.getColWidths(col) - widthExcept) + "px;");
		style.append("height:" + Math.max(0, gridData.getRowHeights(row) - heightExcept) + "px;");
	}

	/**
	 * Horizontal code 3 gives center and 2 gives right; other nonzero codes write nothing, and 0
	 * uses the grid default (Center or Back). Vertical text forces text-align:center after that,
	 * and the later declaration wins in CSS. Vertical codes 1 and 2 map to top and bottom.
	 */
	private static void buildCommonCellStyle(StringBuilder style, GridCell cell,
											 GridDefaultSetting setting) {
		boolean vText = cell.getVertText();
		if (!vText) {
			vText = setting.isDefaultCellVertText();
		}

		int hAlign = cell.getHorzAlign();

		// ---- 水平
		if (hAlign != 0) {
			if (hAlign == 3) {
				style.append("text-align:center;");
			} else if (hAlign == 2) {
				style.append("text-align:right;");
			}
		} else {
			TextAlignment textAlign = setting.getDefaultTextHAlign();
			if (textAlign != null) {
				if (TextAlignment.Center.equals(textAlign)) {
					style.append("text-align:center;");
				} else if (TextAlignment.Back.equals(textAlign)) {
					style.append("text-align:right;");
				}
			}
		}

		// ---- 垂直
		if (vText) {
			style.append("text-align:center;");
		} else {
			int vAlign = cell.getVertAlign();
			if (vAlign != 0) {
				switch (vAlign) {
					case 1: {
						style.append("vertical-align:top;");
						break;
					}
					case 2: {
						style.append("vertical-align:bottom;");
						break;
					}
					default:
						break;
				}
			} else {
				TextAlignment textAlign = setting.getDefaultTextVAlign();
				if (textAlign != null) {
					if (TextAlignment.Fore.equals(textAlign)) {
						style.append("vertical-align:top;");
					} else if (TextAlignment.Back.equals(textAlign)) {
						style.append("vertical-align:bottom;");
					}
				}
			}
		}

		// end---- 垂直
		boolean wrap = cell.getWrapLine();
		if (!wrap) {
			wrap = setting.isDefaultCellWrapLine();
		}
		if (wrap) {
			style.append("white-space:normal;word-wrap:break-word;word-break:break-all;");
		}
		// -- 在html中style="text-indent:1px;"这种属性用于单元格的缩进，
		// 经测试缩进只支持文字，而不支持图片
		int indent = cell.getIndent();
		// A cell indent of 0 or less falls back to the grid default; text-indent is written only
		// when the result is positive.
		if (indent <= 0) {
			indent = setting.getDefaultCellIndent();
		}
		if (indent > 0) {
			style.append("text-indent:" + indent + "px;");
		}

		// Border colors and styles follow the same rules as in buildTitleCell, but no attributes
		// are written to the tag here.
		int reColor = cell.getREdgeColor();
		if (reColor >= 0 && reColor != 0x808080) {
			style.append("border-right-color:" + intToHtmlColor(reColor)
					+ ";");
		} else {
			reColor = setting.getDefaultCellBorderColor();
			if (reColor >= 0) {
				style.append("border-right-color:" + intToHtmlColor(reColor)
						+ ";");
			}
		}
		BorderStyle bStyle = setting.getDefaultCellBorderStyle();
		int rStyleInt = cell.getREdgeStyle();
		if (rStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 3, style);
			}
		} else {
			buildBorderStyle(rStyleInt, 3, style);
		}

		int beColor = cell.getBEdgeColor();
		if (beColor >= 0 && beColor != 0x808080) {
			style.append("border-bottom-color:" + intToHtmlColor(beColor)
					+ ";");
		} else {
			beColor = setting.getDefaultCellBorderColor();
			if (beColor >= 0) {
				style.append("border-bottom-color:" + intToHtmlColor(beColor)
						+ ";");
			}
		}

		int bStyleInt = cell.getBEdgeStyle();
		if (bStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 4, style);
			}
		} else {
			buildBorderStyle(bStyleInt, 4, style);
		}
	}

	/**
	 * Sums widths of visible columns in [from, from + count). A count of 0 or less returns 0.
	 * Unlike getRowsHeightCount, the range is not checked against the column count.
	 */
	public static int getColWidthsSum(int from, int count,
									  GridElement element) {
		int w = 0;
		for (int i = from; i < from + count; i++) {
			if (element.getGridData().getColVisible(i)) {
				w += element.getGridData().getColWidths(i);
			}
		}
		return w;
	}

	public static void buildCellFont(StringBuilder style, GridCell cell,
									 GridDefaultSetting setting) {
		// -- 字体颜色
		int color = cell.getFontColor();
		// A negative cell font color falls back to the grid default; color is written only if the
		// result is 0 or more.
		if (color < 0) {
			color = setting.getDefaultCellForeColor();
		}
		if (color >= 0) {
			style.append("color:" + intToHtmlColor(color) + ";");
		}

		// -- 字体名称
		String fontName = cell.getFontName();
		// The font name and size are written as they are, with the size in points.
		style.append("font-family:" + fontName + ";");

		// -- 字体大小
		style.append("font-size:" + cell.getFontSize() + "pt;");

		// -- 是否斜体
		if (cell.getFontItalic()) {
			style.append("font-style:italic;");
		}

		// -- 是否加粗
		if (cell.getFontBold()) {
			style.append("font-weight:bold;");
		}

		// -- 是否下划线和是否显示中间线
		String s = "";
		// Underline and strike-out combine into one declaration, for example "underline
		// line-through", because a second text-decoration would replace the first.
		if (cell.getFontUnderLine()) {
			s += "underline";
		}
		if (cell.getFontStrikeOut()) {
			if (s.length() > 0) {
				s += " line-through";
			} else {
				s += "line-through";
			}
		}
		if (!"".equals(s)) {
			style.append("text-decoration:" + s + ";");
		}
	}

	/**
	 * Width is the widest text among visible, unmerged, single-column cells in this column; empty
	 * cells are skipped. Wrapping cells are measured with computeSingleTextWidth and the others
	 * with computeWrapTextWidth.
	 */
	void processColAutoWidth(GridData gridData, int col, GridElement element) {
		int width = 0;
		int rowCount = gridData.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (gridData.getRowVisible(i)) {
				if (gridData.cellMerged(col, i)) {
					continue;
				}

				GridCell cell = gridData.getCell(col, i);
				if (cell.getColSpan() <= 1) {
					String showText = cell.getShowText();
					Font font = new Font();
					font.setName(cell.getFontName());
					font.setSize(cell.getFontSize());
					int cellWidth = 0;
					if (showText == null || "".equals(showText)) {
						continue;
					}
					if (cell.getWrapLine()) {
						cellWidth = TextSizeComputer.computeSingleTextWidth(
								showText, font);
					} else {
						cellWidth = TextSizeComputer.computeWrapTextWidth(
								showText, font);
					}
					if (cellWidth > width) {
						width = cellWidth;
					}
				}
			}
		}
		// Example: widest text 40 gives 46; a column with no text gets 6, raised to the 10-pixel
		// minimum.
		width += 6; // -- 两边各留出3个像素
		width = (width >= 10 ? width : 10);
		gridData.setColWidths(col, width);
	}

	/**
	 * @param gridData
	 * @param row
	 * @param element
	 */
	void processRowAutoHeight(GridData gridData, int row, GridElement element) {
		// Scans columns from 1, skipping the title column, and measures visible, unmerged,
		// single-row cells with text. The result replaces the row height in GridData.
		int height = 0;
		int colCount = gridData.getColCount();
		for (int i = 1; i < colCount; i++) {
			if (gridData.getColVisible(i)) {
				if (gridData.cellMerged(i, row)) {
					continue;
				}

				GridCell cell = gridData.getCell(i, row);
				if (cell.getRowSpan() <= 1) {
					String showText = cell.getShowText();
					Font font = new Font();
					font.setName(cell.getFontName());
					// Font size is 0.75 of the font height, truncated: 16 becomes 12 and 15
					// becomes 11.
					font.setSize((int) (cell.getFontHeight() * 0.75));
					int cellHeight = 0;
					if (showText == null || "".equals(showText)) {
						continue;
					}
					// Wrapped text is measured against the column width minus 6, clamped at 0;
					// unwrapped text is measured without a width limit.
					int width = gridData.getColWidths(i) - 6;
					if (width < 0) {
						width = 0;
					}
					if (cell.getWrapLine()) {
						cellHeight = ComputerUtils.getWrapTextHeight(showText, font, width, element.getDisplay()
								.getDisplayContainer());
					} else {
						cellHeight = ComputerUtils.getWrapTextHeight(showText, font, element
								.getDisplay().getDisplayContainer());
					}
					// Each candidate adds 3 pixels above and below the text: text 14 high gives a
					// row 20 high.
					if (cellHeight + 6 > height) {
						height = cellHeight + 6;
					}
				}
			}
		}
		gridData.setRowHeights(row, height);
	}

	/**
	 * Maps a border-style enum to a CSS value: dash kinds give dashed, dot kinds give dotted,
	 * Double gives double, None gives none, and anything else gives solid. Direction 1 to 4 picks
	 * left, top, right or bottom; any other direction writes nothing.
	 */
	public static void buildBorderStyle(BorderStyle style, int direction,
										StringBuilder styleBuffer) {
		String styleStr = "solid";
		switch (style) {
			case None:
				styleStr = "none";
				break;
			case SingleDash:
			case DoubleDash:
				styleStr = "dashed";
				break;
			case SingleDot:
			case DoubleDot:
				styleStr = "dotted";
				break;
			case Double:
				styleStr = "double";
				break;
			default:
				break;
		}
		switch (direction) {
			case 1:// left
				styleBuffer.append("border-left-style:" + styleStr + ";");
				break;
			case 2:
				styleBuffer.append("border-top-style:" + styleStr + ";");
				break;
			case 3:
				styleBuffer.append("border-right-style:" + styleStr + ";");
				break;
			case 4:
				styleBuffer.append("border-bottom-style:" + styleStr + ";");
				break;
			default:
				break;
		}
	}

	/**
	 * Integer form of the same mapping: 1 gives none, 3 and 11 give dashed, 4 and 12 give dotted,
	 * 10 gives double, and every other code gives solid.
	 */
	private static void buildBorderStyle(int style, int direction,
										 StringBuilder styleBuffer) {
		String styleStr = "solid";
		switch (style) {
			case 1:
				styleStr = "none";
				break;
			case 3:
			case 11:
				styleStr = "dashed";
				break;
			case 4:
			case 12:
				styleStr = "dotted";
				break;
			case 10:
				styleStr = "double";
				break;
			default:
				break;
		}
		switch (direction) {
			case 1:// left
				styleBuffer.append("border-left-style:" + styleStr + ";");
				break;
			case 2:
				styleBuffer.append("border-top-style:" + styleStr + ";");
				break;
			case 3:
				styleBuffer.append("border-right-style:" + styleStr + ";");
				break;
			case 4:
				styleBuffer.append("border-bottom-style:" + styleStr + ";");
				break;
			default:
				break;
		}
	}

	/**
	 * TagBuilder form of buildCurDiv: the divs are rendered into a buffer and then written in one
	 * call.
	 */
	private void buildCurDiv(TagBuilder builder) {
		StringBuilder sb = new StringBuilder();
		buildCurDiv(sb);
		builder.write(sb);
	}

	/**
	 * Four cursor divs in a fixed order: two 1 pixel wide and then two 1 pixel high. Client code
	 * relies on that order.
	 */
	private void buildCurDiv(StringBuilder builder) {
		builder.append("<div class=\"curDivAsync\" style=\"width:1px;height:0px;\"></div>"); // 横
		builder.append("<div class=\"curDivAsync\" style=\"width:1px;height:0px;\"></div>"); // 横
		builder.append("<div class=\"curDivAsync\" style=\"width:0px;height:1px;\"></div>"); // 竖

		builder.append("<div class=\"curDivAsync\" style=\"width:0px;height:1px;\"></div>"); // 竖
	}

	/**
	 * Column letters for the title row: a negative index gives "", 0 to 25 give one letter, and
	 * larger indexes are built with the least significant letter first and then reversed. Example:
	 * 26 gives "AA", 27 "AB", 701 "ZZ" and 702 "AAA".
	 */
	public static String getColTitleText(int column) {
		if (column < 0) {
			return "";
		} else if (column < 26) {
			return "" + LETTERS.charAt(column);
		} else {
			StringBuilder result = new StringBuilder();
			computeSubColTitle(column, result);
			return StringUtils.reverse(result.toString());
		}
	}

	/**
	 * Appends column % 26 as a letter, then handles column / 26. If that quotient is 26 or less it
	 * becomes the final letter at quotient - 1; otherwise it recurses on quotient - 1. Example:
	 * 702 appends A, the quotient 27 recurses on 26, which appends A and A.
	 */
	public static void computeSubColTitle(int column, StringBuilder result) {
		result.append(LETTERS.charAt(column % 26));
		column = column / 26;
		if (column <= 26) {
			result.append(LETTERS.charAt(column - 1));
		} else {
			computeSubColTitle(column - 1, result);
		}
	}

	/**
	 * Lowercase hex padded with zeros to six digits: 255 gives "#0000ff" and 0xFF0000 gives
	 * "#ff0000".
	 */
	public static String intToHtmlColor(int i) {
		return "#" + StringUtils.leftPad(Integer.toHexString(i), 6, "0");
	}

	/**
	 * Only rows flagged for auto size and visible are resized; row 0 is skipped.
	 */
	private void computeAutoRowsHeight(GridData gridData,
									   final GridElement widgetElement) {
		int rowCount = gridData.getRowCount();
		for (int i = 1; i < rowCount; i++) {
			if (gridData.getRowAutoSize(i) && gridData.getRowVisible(i)) {
				this.processRowAutoHeight(gridData, i, widgetElement);
			}
		}
	}

	/**
	 * Only columns flagged for auto size and visible are resized; column 0 is skipped.
	 */
	private void computeAutoColsWidth(GridData gridData,
									  final GridElement widgetElement) {
		int colCount = gridData.getColCount();
		for (int i = 1; i < colCount; i++) {
			if (gridData.getColAutoSize(i) && gridData.getColVisible(i)) {
				this.processColAutoWidth(gridData, i, widgetElement);
			}
		}
	}

	@SuppressWarnings("unused")
	private int getRowRealSpan(GridData gridData, GridCell cell,
							   boolean isFF) {
		int rowSpan = cell.getRowSpan();
		int rowIndex = cell.getRowNum();
		for (int i = rowIndex + rowSpan - 1; i >= rowIndex; i--) {
			if (!gridData.getRowVisible(i)) {
				rowSpan--;
			} else {
				if (!isFF) {
					return rowSpan;
				}
			}
		}
		return rowSpan;
	}

	@SuppressWarnings("unused")
	private boolean hasVerticalScrollBar(GridData gridData,
										 GridElement gridElement, boolean isIe) {
		// True when the visible rows together are taller than the element's rectangle. For IE the
		// available height is 2 pixels less, so 300 becomes 298.
		int rowCount = gridData.getRowCount();
		int totalHeight = 0;
		int gHeight = gridElement.getRectangle().height;

		if (isIe) {
			gHeight -= 2;
		}
		for (int i = 0; i < rowCount; i++) {
			if (gridData.getRowVisible(i)) {
				totalHeight += gridData.getRowHeights(i);
			}
		}
		if (totalHeight > gHeight) {
			return true;
		}
		return false;
	}


	/**
	 * Stores a string in the dataEx object of the cell's script JSON. An absent or malformed
	 * script is replaced by a new empty one, which drops its old content. A failed put is ignored.
	 * The script is serialized back and the cell written into GridData.
	 */
	private static void setCellDataEx(GridData gridData, int col, int row,
									  String key, String value) {
		GridCell cell = gridData.getCell(col, row);

		GridCellAddedData data = null;
		String addDataStr = (String) cell.getScript();
		JSONObject obj = null;
		if (addDataStr != null) {
			try {
				data = new GridCellAddedData(addDataStr);
			} catch (JSONException e) {
			}
		}

		if (data == null) {
			data = new GridCellAddedData();
		}
		obj = data.getDataEx();
		if (obj == null) {
			obj = new JSONObject();
			data.setDataEx(obj);
		}
		try {
			obj.put(key, value);
		} catch (JSONException e) {
		}

		cell.setScript(data.toString());
		gridData.setCell(cell);
	}

	/**
	 * Returns null when the cell has no script, the JSON is malformed, there is no dataEx object,
	 * or the key is missing; org.json's getString throws on a missing key, and every exception is
	 * caught.
	 */
	private static String getCellDataEx(GridData gridData, int col, int row, String key) {
		GridCell cell = gridData.getCell(col, row);
		String strData = (String) cell.getScript();
		String value = null;
		if (strData != null) {
			try {
				GridCellAddedData data = new GridCellAddedData(strData);
				JSONObject obj = data.getDataEx();
				value = obj.getString(key);
			} catch (Exception e) {
			}
		}
		return value;
	}
}
