/*
 * Turns a grid element into browser HTML, either as iframe attributes that point at a render
 * service or as inline markup. Inline output is one full data table plus three header panes (top
 * rows, left columns, top-left corner), each produced by buildTable over the same GridData. Column
 * and row auto-sizing runs first and writes measured sizes back into GridData. Each cell's inline
 * CSS is collected into a deduplicated list kept in the element's "styleList" parameter and
 * emitted at the end as generated classes. The static needPaddingTop flag and the mergeCells list
 * carry state across the tables of one render. Row 0 and column 0 are treated as the title row and
 * title column.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid.GridEnums;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.internal.GridCellAddedData;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.grid.CellField;
import com.cyvonia.grid.GridCell;
import com.cyvonia.grid.GridData;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网格HTML创建器
 */
public class GridHtmlCreator extends CompositeHtmlCreator<GridElement> {

	/** 单例模式 */
	public static final GridHtmlCreator INSTANCE = new GridHtmlCreator();
	
	/** IE7/8下单元格需要padding-top的标志位 */
	private static boolean needPaddingTop = false;

	/**
	 * 构造函数
	 */
	private GridHtmlCreator() {		
	}

	/** {@inheritDoc} */
	@Override
	protected String getElAttribute(GridElement widgetElement) {
		// In iframe mode the element gets no inline content; its attributes load the render
		// service URL for "browser-html-render2", with the element's eid appended as a query
		// parameter.
		if (this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement)) {
			return new StringBuilder(
					"frameborder=0 scrolling=no src=").append(
					widgetElement.getUIContainer().buildUIServiceBaseUrl(
							"browser-html-render2")).append("&eid=")
					.append(widgetElement.getEid()).toString();
		} else {
			return super.getElAttribute(widgetElement);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void doCreateHtml(GridElement widgetElement, TagBuilder builder) {
		// The flag is static and shared by every render through INSTANCE. Only this method sets
		// it, so doGridCreateHtml reuses whatever value the most recent doCreateHtml call left
		// behind.
		needPaddingTop = (builder.isIE() && ("7".equals(builder.getVersion()) || "8".equals(builder.getVersion())));
		if (!this.getControlAdapter(widgetElement)
				.isRenderByIframe(widgetElement)) {

			// Inline markup is written only when the element is not rendered by an iframe, so the
			// flag passed to _doCreateHtml in this branch is always false.
			ArrayList<Rectangle> mergeCells = new ArrayList<Rectangle>();

			this._doCreateHtml(widgetElement, builder, this
					.getControlAdapter(widgetElement).isRenderByIframe(
							widgetElement), mergeCells);
		}
	}

	/**
	 * @param widgetElement
	 * @param builder
	 * @param isIframeMode
	 */
	public void doGridCreateHtml(GridElement widgetElement, TagBuilder builder,
			boolean isIframeMode) {

		ArrayList<Rectangle> mergeCells = new ArrayList<Rectangle>();
		
		// Wraps the whole grid in a "GridTopDiv" container. Unlike doCreateHtml, this path runs
		// whatever the iframe mode is, and the caller supplies the flag.
		builder.beginDiv();

		builder.setClasses("GridTopDiv");
		
		builder.v();
		
		this._doCreateHtml(widgetElement, builder, isIframeMode, mergeCells);
		
		builder.endDiv();
	}

	/**
	 * @param widgetElement
	 * @param builder
	 * @param isIframeMode
	 * @param mergeCells
	 */
	public void _doCreateHtml(GridElement widgetElement, TagBuilder builder,
			boolean isIframeMode, ArrayList<Rectangle> mergeCells) {

		GridData gridData = widgetElement.getGridData();

		// A fresh list must be in place before any buildTable call. buildTable reads this
		// parameter to deduplicate cell styles, and the list index becomes each generated class
		// suffix.
		widgetElement.setParameter("styleList", new ArrayList<String>());
		
		// Columns are sized before rows because computeRowHeight measures wrapped text against the
		// current column widths.
		computeAutoColsWidth(gridData, widgetElement);
		computeAutoRowsHeight(gridData, widgetElement);

		GridDefaultSetting setting = widgetElement.getDefaultSetting();
		// The data table covers every row and column. Merge rectangles recorded here stay in
		// mergeCells while the three header tables are built afterwards, so isCellVisible also
		// sees them there.
		createDataTable(gridData, builder, mergeCells, isIframeMode, setting,
				widgetElement);

		if (builder.isIE() && "6".equals(builder.getVersion())) {
			builder.write("<div class=\"def_select_area_div_IE6\"></div>");
			builder.write("<div class=\"resizeDiv_IE6\" style=\"width:0px;\"></div>");
		} else {
			builder.write("<div class=\"def_select_area_div\"></div>");
			builder.write("<div class=\"resizeDiv\" style=\"width:0px;\"></div>");
		}

		// The same four curDiv elements are written after the data table and again inside each
		// header pane.
		buildCurDiv(builder);

		// 1.创建上部分的标题行
		createGridHeaderRow(gridData, builder, mergeCells, isIframeMode,
				setting, widgetElement);
		// 2.创建左部分标题列
		createGridHeaderCol(gridData, builder, mergeCells, isIframeMode,
				setting, widgetElement);
		// 3.创建左上角区域单元格
		createGridHeaderLeftTop(gridData, builder, mergeCells, isIframeMode,
				setting, widgetElement);
		
		// 4.输入框和编辑扩展按钮
		String inputProxyClass = (builder.isIE() && builder.isStrict()) ? "ieStrictInputProxy"
				: "inputProxy";
		// IE strict mode gets its own input class. The single text input is shared by the whole
		// grid rather than written per cell.
		builder.write("<input type=text class=\"" + inputProxyClass + "\">");

		// 添加公用的编辑按钮
		ComboButtonCreator cbc = new ComboButtonCreator();
		// One creator writes two buttons. The second call comes after setClassName, so only that
		// button carries the "text-btn-base text-btn-image" class.
		cbc.setState(1);
		cbc.setWidgetElement(widgetElement);
		cbc.createButtonHtml(false, builder);
		cbc.setClassName("text-btn-base text-btn-image");
		cbc.createButtonHtml(false, builder);

		// Only child elements without a "hasInit" parameter get it set to 1, so a value that
		// already exists is never overwritten. In iframe mode children are left untouched.
		if (!isIframeMode) {
			List<UIElement> children = widgetElement.getChildren();

			for (UIElement element : children) {
				if (((ControlElement) element).getParameter("hasInit") == null) {
					((ControlElement) element).setParameter("hasInit", 1);
				}
			}
		}

		createChildrenHtml(widgetElement, builder);

		// The merge list has served all four tables by now, and clearing it leaves the caller's
		// list empty for reuse.
		mergeCells.clear();
		
		List<String> styleList = (List<String>)widgetElement.getParameter("styleList");
		StringBuilder sb = new StringBuilder();
		
		// Emits one rule per distinct style, in list order, so rule i matches the class suffix
		// buildTable gave that style. With styles [A, B], the rules are .z<eid without its first
		// three characters>s0{A} and ...s1{B}.
		for(int i = 0; i < styleList.size(); i ++) {
			String style = styleList.get(i);

			sb.append(new StringBuilder(".z").append(widgetElement.getEid().substring(3, widgetElement.getEid().length()))
					.append("s").append(i).toString());
			sb.append("{");
			sb.append(style);
			sb.append("}");
		}
		
		// IE in non-strict mode does not get an inline style element. Instead a hidden iframe's
		// onload script creates a style element tagged with gsid set to this eid, appends it to
		// the head, and fills it through styleSheet.cssText.
		if (builder.isIE() && !builder.isStrict()) {
			builder.write("<iframe style=\"display:none;\" src=\"#\" onload=\"");
			builder.write("var css = '");
			builder.write(sb);
			builder.write("';");
			
			builder.write("var head = document.getElementsByTagName('head')[0];");
			builder.write(" var style;");
			builder.write("style = document.createElement('style');");
			builder.write("var thisEid = '");
			builder.write(widgetElement.getEid());
			builder.write("';");
			builder.write("style.setAttribute('gsid',thisEid);");
			builder.write("head.appendChild(style);");

			builder.write("style.type = 'text/css';");
			builder.write(" style.styleSheet.cssText = css;");
			
			// The script stops unless the page URL contains "_e_". It then climbs parent windows
			// until one defines DNA, looks the widget up in that window's WidgetRegistry by the
			// URL tail, and sets its element's display to none and back to the saved value.
			builder.write("var href = window.location.href;");
			builder.write("if(href.indexOf('_e_') < 0) return;");
			builder.write("var eid = href.substring(href.indexOf('_e_'),href.length);");
			builder.write("function getDNADomain(w){if(!w) w = window;if(w.DNA) return w;else return getDNADomain(w.parent);}");
			builder.write("var DNADomain = getDNADomain(window);");
			builder.write("var iframeEl = DNADomain.DNA.widget.WidgetRegistry.get(eid).getEl();");
			builder.write("var display = iframeEl.style.display;");
			builder.write("iframeEl.style.display='none';");
			builder.write("iframeEl.style.display=display;");
			builder.write("\"></iframe>");
		} else {
			// Other browsers get the same rules directly in an inline style block.
			builder.write("<style type=\"text/css\">");
			builder.write(sb);
			builder.write("</style>");
		}
	}

	/**
	 * 创建grid的数据表格部分
	 * 
	 * @param gridData
	 * @param builder
	 * @param mergeCells
	 * @param isIframeMode
	 * @param setting
	 * @param element
	 */
	private void createDataTable(GridData gridData, TagBuilder builder,
			ArrayList<Rectangle> mergeCells, boolean isIframeMode,
			GridDefaultSetting setting, GridElement element) {
		// 画table
		int colCount = gridData.getColCount();
		// The data table spans the full grid, from row 0 and column 0 to the row and column
		// counts.
		int rowCount = gridData.getRowCount();
		buildTable(gridData, builder, colCount, rowCount, true, mergeCells,
				isIframeMode, setting, element);
	}

	/**
	 * 创建grid的左上角区域
	 * 
	 * @param gridData
	 * @param builder
	 * @param mergeCells
	 * @param isIframeMode
	 * @param setting
	 * @param element
	 */
	private void createGridHeaderLeftTop(GridData gridData, TagBuilder builder,
			ArrayList<Rectangle> mergeCells, boolean isIframeMode,
			GridDefaultSetting setting, GridElement element) {
		// The corner pane covers the frozen rows and columns, taken from the scroll-top row and
		// column. Each count is raised to at least 1 so the title row and column always show.
		int headerRowCount = gridData.getScrollTopRow();
		int headerColCount = gridData.getScrollTopCol();

		if (headerRowCount < 1)
			headerRowCount = 1;
		if (headerColCount < 1)
			headerColCount = 1;
		// Each column adds 1px of border to its width. With two frozen columns of widths 40 and
		// 60, the width is 2+1+40+60 = 103px. Height is worked out the same way from the row
		// heights.
		int width = headerColCount + 1;
		for (int i = 0; i < headerColCount; i++) {
			width += gridData.getColWidths(i);
		}
		int height = headerRowCount + 1; // 1px内部边框
		for (int i = 0; i < headerRowCount; i++) {
			height += gridData.getRowHeights(i);
		}

		// IE shows the pane at once; other browsers write it with visibility:hidden.
		if (builder.isIE()) {
			builder.write(new StringBuilder(
					"<div class=\"headerLeftTop\" style=\"height:").append(
					height).append("px;width:").append(width).append("px\">")
					.toString());
		}else {
			builder
				.write(new StringBuilder(
						"<div class=\"headerLeftTop\" style=\"height:")
						.append(height).append("px;width:").append(width)
						.append("px;visibility:hidden;\">").toString());	
		}


		if (headerRowCount >= 0 && headerColCount >= 0) {
			buildTable(gridData, builder, headerColCount, headerRowCount, true,
					mergeCells, isIframeMode, setting, element);
		} else {
			builder.write("<table></table>");
		}

		buildCurDiv(builder);
		builder.write("</div>");
	}

	/**
	 * 创建grid的顶部区域
	 * 
	 * @param gridData
	 * @param builder
	 * @param mergeCells
	 * @param isIframeMode
	 * @param setting
	 * @param element
	 */
	private void createGridHeaderRow(GridData gridData, TagBuilder builder,
			ArrayList<Rectangle> mergeCells, boolean isIframeMode,
			GridDefaultSetting setting, GridElement element) {
		// The top pane holds the frozen rows, at least one, across every column. Its height is the
		// sum of those row heights plus one pixel per row and one more.
		int headerRowCount = gridData.getScrollTopRow();
		if (headerRowCount < 1)
			headerRowCount = 1;

		int height = headerRowCount + 1; // 1px内部边框
		for (int i = 0; i < headerRowCount; i++) {
			height += gridData.getRowHeights(i);
		}

		if (builder.isIE()) {
			builder.write(new StringBuilder(
					"<div class=\"headerRowDiv\" style=\"height:").append(
					height).append("px\">").toString());
		} else {
			builder
					.write(new StringBuilder(
							"<div class=\"headerRowDiv\" style=\"height:")
							.append(height).append("px;visibility:hidden;\">")
							.toString());
		}

		buildTable(gridData, builder, gridData.getColCount(), headerRowCount,
				true, mergeCells, isIframeMode, setting, element);

		buildCurDiv(builder);

		builder.write("</div>");
	}

	/**
	 * 创建grid的左侧区域
	 * 
	 * @param gridData
	 * @param builder
	 * @param mergeCells
	 * @param isIframeMode
	 * @param setting
	 * @param element
	 */
	private void createGridHeaderCol(GridData gridData, TagBuilder builder,
			ArrayList<Rectangle> mergeCells, boolean isIframeMode,
			GridDefaultSetting setting, GridElement element) {
		// The left pane holds the frozen columns, at least one, down every row. Its width adds one
		// pixel per column plus one to the column widths.
		int headerColCount = gridData.getScrollTopCol();

		if (headerColCount < 1)
			headerColCount = 1;

		int width = headerColCount + 1;
		for (int i = 0; i < headerColCount; i++) {
			width += gridData.getColWidths(i);
		}
		if (builder.isIE()) {
			builder.write(new StringBuilder(
					"<div class=\"headerColDiv\" style=\"width:").append(width)
					.append("px\">").toString());
		} else {
			builder
					.write(new StringBuilder(
							"<div class=\"headerColDiv\" style=\"width:")
							.append(width).append("px;visibility:hidden;\">")
							.toString());
		}

		buildTable(gridData, builder, headerColCount, gridData.getRowCount(),
				true, mergeCells, isIframeMode, setting, element);
		buildCurDiv(builder);
		builder.write("</div>");
	}

	/**
	 * 创建grid table
	 * 
	 * @param gridData
	 * @param builder
	 * @param colEnd
	 * @param rowEnd
	 * @param titleFlag
	 */
	private void buildTable(GridData gridData, TagBuilder builder, int colEnd,
			int rowEnd, boolean titleFlag, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode, GridDefaultSetting setting, GridElement element) {
		StringBuilder table = new StringBuilder();

		boolean cVisible = true, rVisible = true;
		
		// Builds the whole table in a StringBuilder and writes it once. colEnd and rowEnd are
		// exclusive bounds counted from index 0, so they include the title row and column.
		table.append("<table class=\"web_table\" cellpadding=0 cellspacing=0>");

		// 1.生成列宽确定td
		table.append("<tr>");
		// The first row holds only sizing cells: a zero-width spacer, then one cell per column
		// that fixes that column's width. Negative widths are clamped to 0.
		table
				.append("<td class=\"firstRowCell\"  style=\"height:1px;width:0px;\"></td>");
		for (int i = 0; i < colEnd; i++) {
			cVisible = gridData.getColVisible(i);
			int width = gridData.getColWidths(i);
			width = width < 0 ? 0 : width;
			// A hidden column is collapsed to width 0. It is marked with hf=1, and its real width
			// is kept in the rw attribute.
			if (!cVisible) {
				table
						.append(new StringBuilder(
								"<td class=\"firstRowCell\"  hf=1 style=\"width:0px;\" rw=\"")
								.append(width).append("px\"></td>").toString());
			} else {
				table.append(new StringBuilder(
						"<td class=\"firstRowCell\" style=\"width:").append(
						width).append("px;").append("\"></td>").toString());
			}

		}
		table.append("</tr>");

		// 2.画数据行
		cVisible = true;
		// Tracks whether a visible row has been written yet, so the one-pixel trim below hits only
		// the first visible row.
		boolean firstRowVisible = false;
		
		List<String> styleList = (List<String>)element.getParameter("styleList");
		
		for (int i = 0; i < rowEnd; i++) {
			rVisible = gridData.getRowVisible(i);
			if (!rVisible) {
				// A hidden row stays in the markup with display:none, so column indexes stay
				// aligned across rows.
				table.append("<tr style=\"display:none;\">");
			} else {
				table.append("<tr>");
			}

			// 2.1.生成行高确定td
			int height = gridData.getRowHeights(i);
			height = height < 0 ? 0 : height;

			// Each row starts with a sizing cell that fixes the row's height; for a hidden row it
			// is marked hf=1.
			if (!rVisible) {
				table.append(new StringBuilder(
						"<td class=\"firstColCell\" hf=1 style=\"height:")
						.append(height).append("px;\"></td>").toString());
			} else {
				// Only the first visible row loses a pixel, floored at 0: a height of 20 becomes
				// 19, and 1 becomes 0.
				if (!firstRowVisible) {// 从第一行非隐藏行开始-1px
					height = (height - 1 > 0) ? height - 1 : 0;
					firstRowVisible = true;
				}
				table.append(new StringBuilder(
						"<td class=\"firstColCell\" style=\"height:").append(
						height).append("px;").append("\"></td>").toString());
			}

			// 2.2.画表格内数据
			for (int j = 0; j < colEnd; j++) {

				StringBuilder textbBuilder = new StringBuilder();

				// 2.3.确定单元格visible
				cVisible = gridData.getColVisible(j);

				// 2.4.画单元格

				// 2.4.1.从cell中获得数据
				GridCell cell = gridData.getCell(j, i);
				boolean isTextVisible = true; // 设置文字非隐藏状态

				StringBuilder style = null;

				// IE 7 and 8 start every cell style with a 2px top padding; other browsers start
				// with an empty style.
				if (needPaddingTop) {
					style = new StringBuilder("padding-top:2px;");
				} else {
					style = new StringBuilder("");
				}

				// 2.4.2.开始td标记
				table.append("<td ");

				// showText may be replaced by its vertical form below, while cell.getShowText()
				// still returns the original text.
				String showText = cell.getShowText();
				// 2.4.3.设置单元格默认属性
				boolean vText = cell.getVertText();
				// A cell that is not itself vertical still takes the grid default. Vertical text
				// is rewritten with a newline between characters.
				if (!vText) {
					// 获取默认表格的设置
					vText = setting.isDefaultCellVertText();
				}
				if (vText && showText != null) {
					showText = processVertText(showText);
				}

				if (showText != null) {
					// For image text, the st attribute keeps the text. The cell's CSS class value
					// is treated as the image id and appended to the image service prefix as the
					// background, and the cell content is just an escaped space.
					if (showText.startsWith("image://")) {
						table
								.append(new StringBuilder(" st=\"")
										.append(
												ScriptTransform
														.parseString(showText))
										.append("\" ").toString());
						String imageId = cell.getCssClass();
						style.append("background-image:url(");
						style.append(ServerUrl.getImageServiceUrlPrefix());
						style.append(new StringBuilder(String.valueOf(imageId)).append(");")
								.toString());

						textbBuilder.append(HtmlTransfer.parseInnerText(" "));
					} else if (showText.startsWith("html://")) {

						// For html text, the cell's CSS class value is written into the cell as
						// content without escaping.
						table
								.append(new StringBuilder(" st=\"")
										.append(
												ScriptTransform
														.parseString(showText))
										.append("\" ").toString());

						textbBuilder.append(cell.getCssClass());

					} else {

						// Empty text becomes a single space before escaping, so the cell never has
						// empty content.
						if ("".equals(showText)) {
							showText = " ";
						}

						// In a hidden row the local isTextVisible is true, so the escaped text is
						// written into the cell.
						if (!rVisible) {// 没有高度的单元格也要输出内容
							if (isTextVisible) {// 显示内容
								textbBuilder.append(HtmlTransfer
										.parseInnerText(showText));
							} else {
								table
										.append(new StringBuilder(" st=\"")
												.append(
														ScriptTransform
																.parseString(showText))
												.append("\"").toString());
							}
						} else {

							// 标题行和标题列
							if (i == 0 || j == 0) {
								// Cells in row 0 or column 0 also carry their text in the st
								// attribute.
								table.append(new StringBuilder(" st=\"").append(
										ScriptTransform.parseString(showText))
										.append("\"").toString());
							}

							// wl="1" marks wrapping cells for every browser except IE in
							// non-strict mode.
							if ((!builder.isIE() || (builder.isIE() && builder
									.isStrict()))
									&& cell.getWrapLine()) {
								table.append(" wl=\"1\" ");

							}

							// IE non-strict mode and non-wrapping cells get plain escaped text.
							// The other wrapping cells get a wrapper div whose height may be
							// capped.
							if ((builder.isIE() && !builder.isStrict())
									|| !cell.getWrapLine()) {

								textbBuilder.append(HtmlTransfer
										.parseInnerText(showText));
							} else {
								if (gridData.getColVisible(j)) {
									// The available height adds up only the visible rows the cell
									// spans.
									int divHeight = 0;
									for (int k = 0; k < cell.getRowSpan(); k++) {
										if (gridData.getRowVisible(i + k)) {
											divHeight += gridData
													.getRowHeights(i + k);
										}
									}

									int textHeight = Integer.MAX_VALUE;

									String wrapShowText = cell.getShowText();

									Font font = new Font();
									font.setName(cell.getFontName());
									// The font size is the cell's font height times 0.75,
									// truncated: a height of 16 gives a size of 12.
									font.setSize((int) (cell.getFontHeight() * 0.75));

									if (wrapShowText != null
											&& !"".equals(wrapShowText)) {
										// Text is measured against the column width less 6px,
										// floored at 0. When the text is empty, the height of a
										// single space is used.
										int width = gridData.getColWidths(cell
												.getColNum())
												- 6;
										if (width < 0) {
											width = 0;
										}

										textHeight = ComputerUtils
												.getWrapTextHeight(
														showText,
														font,
														width,
														Display
																.getCurrent()
																.getDisplayContainer());
									} else {
										textHeight = TextSizeComputer
												.computeTextHeight(" ", font);
									}

									textbBuilder.append("<div ");
									// The div gets a height only when the text is taller than the
									// space left. With divHeight 40 and textHeight 50 the div is
									// 39px; with textHeight 30 no height is set.
									if ((divHeight - 1)
											< textHeight) {
										textbBuilder.append(new StringBuilder(
												"style=\"height:").append(
												Math.min(textHeight,
														(divHeight - 1)))
												.append("px;\"").toString());
									}
									textbBuilder.append(">");

									textbBuilder.append(HtmlTransfer
											.parseInnerText(showText));
									textbBuilder.append("</div>");
								} else {
									// In a hidden column the wrapper div has zero height but still
									// holds the text.
									textbBuilder
											.append("<div style=\"height:0px;\">");
									textbBuilder.append(HtmlTransfer
											.parseInnerText(showText));
									textbBuilder.append("</div>");
								}
							}
						}

					}
				} else {
					// 自动处理无显示文本的单元格(标题行和标题列)
					if (i == 0 && j != 0) {// 绘制 A，B，C...
						// Cells with no text are filled in automatically: row 0 shows column
						// letters (column 1 shows "A"), column 0 shows the row number, and other
						// cells get a space.
						textbBuilder.append(getColTitleText(j - 1)); // j - 1: 第一列为标题列，但索引中算进去了
					} else if (j == 0 && i != 0) {
						textbBuilder.append(i);
					} else {
						textbBuilder.append(HtmlTransfer.parseInnerText(" "));
					}
				}

				// 2.4.4.画单元格class
				if (i != 0 && j != 0) { // 非标题行
					// Cells outside the title row and column take the full common attributes;
					// isTextVisible is true here, so they get the gridCell class.
					this.buildCommonCell(table, style, cell, mergeCells,
							rowEnd, colEnd, isIframeMode, setting, gridData,
							builder);
					if (rVisible && cVisible) {
						table
								.append(" class=\"gridCell ");

					} else if (isTextVisible) {
						table.append(" class=\"gridCell ");
					} else {
						table.append(" rhc=1 class=\"mgridCell ");
					}
				} else {
					// Title cells get only colours, borders and font, and the titleCell class.
					this.buildTitleCell(table, style, cell, true, mergeCells,
							setting);
					table.append(" class=\"titleCell ");
				}

				String styleString = style.toString();
				
				// The class prefix is "z", the eid without its first three characters, then "s".
				// The suffix is the index of an identical style already in the list.
				String className = new StringBuilder("z")
				.append(element.getEid().substring(3, element.getEid().length()))
				.append("s").toString();
				
				
				boolean hasMatch = false;
				for(int k = 0; k < styleList.size(); k ++) {
					if(styleList.get(k).equals(styleString)) {
						hasMatch = true;
						className = new StringBuilder(className).append(k).toString();
						break;
					}
				}
				
				// A new style is appended and its new index used. With two styles already stored,
				// a third distinct style gets the suffix 2.
				if(!hasMatch) {
					styleList.add(styleString);
					className = new StringBuilder(className).append(styleList.size() - 1).toString();
				}
				
				table.append(new StringBuilder(" ").append(className).append(" ").toString());
				table.append("\"");

				// 2.4.5.画单元格内容

				table.append(">");
				table.append(textbBuilder.toString());

				// 2.4.6.结束单元格
				table.append("</td>");
			}

			table.append("</tr>");
		}
		table.append("</table>");

		builder.write(table.toString());
	}

	/**
	 * 处理竖向文本
	 * 
	 * @param showText
	 * @return
	 */
	private String processVertText(String showText) {
		// Puts a newline after every character but the last: "abc" becomes "a\nb\nc". An empty
		// string returns an empty string.
		StringBuilder vText = new StringBuilder("");

		int len = showText.length() - 1;
		if (len < 0) {
			return vText.toString();
		}

		for (int i = 0; i < len; i++) {
			vText.append(new StringBuilder(String.valueOf(showText.charAt(i)))
					.append("\n").toString());
		}
		vText.append(showText.charAt(len));

		return vText.toString();
	}

	/**
	 * 同一行中有些隐藏有些没有隐藏的情况处理
	 * 
	 * @param gridData
	 * @param cell
	 * @param row
	 * @param rowEnd
	 * @return
	 */
	private boolean isTextVisible(GridData gridData, GridCell cell, int row,
			int rowEnd) {
		// Looks for a visible row after the given one within the cell's row span, with the span's
		// end clipped to rowEnd. A span of 1 checks no rows and returns false.
		int rowSpan = cell.getRowSpan();
		rowEnd = ((row + rowSpan) > rowEnd) ? rowEnd : (row + rowSpan);
		for (int i = row + 1; i < rowEnd; i++) {
			if (gridData.getRowVisible(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建标题单元格
	 * 
	 * @param table
	 * @param style
	 * @param cell
	 * @param title
	 * @param mergeCells
	 * @param setting
	 */
	private void buildTitleCell(StringBuilder table, StringBuilder style,
			GridCell cell, boolean title, ArrayList<Rectangle> mergeCells,
			GridDefaultSetting setting) {
		// 1.背景色
		if (cell.getBackColor() >= 0) {
			// A background colour of 0 or more is used as given. Title cells in row 0 or column 0
			// also get it in the bgc attribute.
			style.append(new StringBuilder("background-color:").append(
					intToHtmlColor(cell.getBackColor())).append(";")
					.toString());

			if (cell.getRowNum() == 0 || cell.getColNum() == 0) { // 行标题或列标题
				table.append(new StringBuilder("bgc=").append(
						intToHtmlColor(cell.getBackColor())).append(" ")
						.toString());
			}
		} else if (!title && cell.getBackColor() == -16777201) {
			// When called for a common cell (title false), this one negative value maps to a fixed
			// colour, and any other negative value falls back to the grid default background.
			style.append("background-color:#ece9d8;");
		} else if (!title) { // 如果不是标题，并且背景色取不到，就从默认表格设置里获得
			int color = setting.getDefaultCellBackColor();
			if (color >= 0) {
				style.append(new StringBuilder("background-color:").append(
						intToHtmlColor(color)).append(";").toString());
			}
		}
		// 右边框
		int reColor = cell.getREdgeColor();
		// A negative colour or 0x808080 falls back to the grid default border colour, which is
		// written only when it is 0 or more.
		if (reColor >= 0 && reColor != 0x808080) { // 透明色和默认色
			style.append(new StringBuilder("border-right-color:").append(
					intToHtmlColor(reColor)).append(";").toString());

			if (cell.getRowNum() == 0 || cell.getColNum() == 0) { // 行标题或列标题
				table.append(new StringBuilder("rbc=").append(
						intToHtmlColor(reColor)).append(" ").toString());
			}
		} else {
			// 去获取默认表格设置
			reColor = setting.getDefaultCellBorderColor();
			if (reColor >= 0) {
				style.append(new StringBuilder("border-right-color:").append(
						intToHtmlColor(reColor)).append(";").toString());
			}

		}

		// A border style of 0 on the cell means it uses the grid default style, which is skipped
		// when null. Direction 3 is right and 4 is bottom.
		GridEnums.BorderStyle bStyle = setting.getDefaultCellBorderStyle();

		int rStyleInt = cell.getREdgeStyle();
		if (rStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 3, style);
			}
		} else {
			buildBorderStyle(rStyleInt, 3, style);
		}

		// 底边框
		int beColor = cell.getBEdgeColor();
		// The bottom border follows the same fallback rules as the right border, with bbc written
		// only for title cells.
		if (beColor >= 0 && beColor != 0x808080) {
			style.append(new StringBuilder("border-bottom-color:").append(
					intToHtmlColor(beColor)).append(";").toString());

			if (cell.getRowNum() == 0 || cell.getColNum() == 0) { // 行标题或列标题
				table.append(new StringBuilder("bbc=").append(
						intToHtmlColor(beColor)).append(" ").toString());
			}
		} else {
			beColor = setting.getDefaultCellBorderColor();
			if (beColor >= 0) {
				style.append(new StringBuilder("border-bottom-color:").append(
						intToHtmlColor(beColor)).append(";").toString());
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

		// 字型
		buildCellFont(style, cell, setting);
	}

	/**
	 * 创建普通的单元表格
	 * 
	 * @param table
	 * @param style
	 * @param cell
	 * @param mergeCells
	 * @param rowEnd
	 * @param colEnd
	 * @param isIframeMode
	 * @param setting
	 * @param gridData
	 * @param builder
	 */
	private void buildCommonCell(StringBuilder table, StringBuilder style,
			GridCell cell, ArrayList<Rectangle> mergeCells, int rowEnd,
			int colEnd, boolean isIframeMode, GridDefaultSetting setting,
			GridData gridData, TagBuilder builder) {
		// 1.共用的
		buildTitleCell(table, style, cell, false, mergeCells, setting);

		// 2.非共享的
		int i = cell.getRowNum();
		int j = cell.getColNum();

		GridCellAddedData data = null;

		// The cell script is parsed as JSON into the added data. If parsing fails, the cell simply
		// gets no ei, ef, fi or cd attributes.
		String addDataStr = cell.getScript();

		if (addDataStr != null) {
			try {
				data = new GridCellAddedData(addDataStr);
			} catch (JSONException e) {
				data = null;
			}
		}

		// 3.各种data
		if (data != null) {
			// Writes the editor id (ei), a non-zero editor face (ef), the formatter id (fi), and
			// the client data as escaped JSON (cd).
			String eidtId = data.getEditor();
			if (eidtId != null) {
				table
						.append(new StringBuilder("ei=\"").append(eidtId)
								.append("\" ").toString());
			}

			int face = data.getEditorFace();
			if (face != 0) {
				table.append(new StringBuilder("ef=").append(face).append(" ")
						.toString());
			}

			String formatterId = data.getFormatter();
			if (formatterId != null) {
				table.append(new StringBuilder("fi=\"").append(formatterId)
						.append("\" ").toString());
			}

			JSONObject clientData = data.getClientData();
			if (clientData != null) {
				table.append(new StringBuilder("cd=\"").append(
						HtmlTransfer.parseInnerText(clientData.toString()))
						.append("\" ").toString());
			}
		}

		// 编辑文本
		boolean ea = true;
		String editText = cell.getCssClass();
		if (editText != null) {
			if ("html://".equals(cell.getShowText())) {
				editText = "html://";
				ea = false;
			}
			editText = HtmlTransfer.parseInnerText(editText);
			table.append(new StringBuilder("et=\"").append(editText).append(
					"\" ").toString());
		}

		// 可编辑性
		boolean eidtAble = cell.getCanModify() && ea;
		// ea=1 needs both the cell's modify flag and the check above.
		if (eidtAble) {
			table.append("ea=1 ");
		} else {
			table.append("ea=0 ");
		}

		if (cell.getVertText()) {
			table.append("vt=1 ");
		}

		// 选择性
		boolean selectAble = cell.getCanSelect();
		if (selectAble) {
			table.append("sa=1 ");
		} else {
			table.append("sa=0 ");
		}

		// 合并性
		int rowSpan = cell.getRowSpan();
		int colSpan = cell.getColSpan();
		// Spans are clipped to the table bounds. With row 8, rowSpan 5 and rowEnd 10, rowSpan
		// becomes 2.
		if (rowSpan > 1 || colSpan > 1) {
			if ((i + rowSpan) > rowEnd) {
				rowSpan = rowEnd - i;
			}

			int rrs = rowSpan;
			// When hidden rows shrink the span, rrs keeps the clipped span and rowSpan takes the
			// smaller real span, at least 1.
			int temp = getRowRealSpan(gridData, cell, builder.isFF());

			if (rrs > temp) {
				table.append(new StringBuilder("rrs=").append(rowSpan).append(
						" ").toString());
				rrs = temp;
			}
			table.append(new StringBuilder("rowSpan=").append(Math.max(rrs, 1))
					.append(" ").toString());

			if ((j + colSpan) > colEnd) {
				colSpan = colEnd - j;
			}
			table.append(new StringBuilder("colSpan=").append(colSpan).append(
					" ").toString());

			// The Rectangle's width and height fields hold the right column and bottom row, not
			// sizes. isCellVisible reads them that way.
			mergeCells.add(new Rectangle(j, i, j + colSpan - 1, i + rowSpan
					- 1));
		}

		// Added after this cell's own rectangle, so a merge anchor stays visible and the cells it
		// covers get display:none.
		if (!isCellVisible(j, i, mergeCells)) {
			style.append("display:none;");
		}

		// rs=1 is written when the cell is not the top row of its merge and some row from it down
		// to the merge bottom is visible.
		if (isCellMergeHidden(gridData, cell)) {
			table.append("rs=1 ");
		}

		// 对齐性
		boolean vText = cell.getVertText();
		if (!vText) {
			// 获取默认表格的设置
			vText = setting.isDefaultCellVertText();
		}

		// 水平对齐
		int hAlign = cell.getHorzAlign();
		// Horizontal alignment 3 centres and 2 right-aligns; other non-zero values add nothing. A
		// value of 0 uses the grid default, where Center centres and Back right-aligns.
		if ((hAlign != 0)) {
			if (hAlign == 3) { // 水平居中
				style.append("text-align:center;");
			} else if (hAlign == 2) { // 向右对齐
				style.append("text-align:right;");
			}
		} else {
			GridEnums.TextAlignment textAlign = setting.getDefaultTextHAlign();
			if (textAlign != null) {
				if (GridEnums.TextAlignment.Center.equals(textAlign)) {
					style.append("text-align:center;");
				} else if (GridEnums.TextAlignment.Back.equals(textAlign)) {
					style.append("text-align:right;");
				}
			}
		}
		// 垂直对齐
		if (vText) {
			// Vertical text appends text-align:center after the horizontal rule, so that later
			// declaration takes over.
			style.append("text-align:center;");
		} else {
			// Vertical alignment 1 is top and 2 is bottom; 0 uses the default, where Fore is top
			// and Back is bottom.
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
				}
			} else {
				GridEnums.TextAlignment textAlign = setting
						.getDefaultTextVAlign();
				if (textAlign != null) {
					if (GridEnums.TextAlignment.Fore.equals(textAlign)) {
						style.append("vertical-align:top;");
					} else if (GridEnums.TextAlignment.Back.equals(textAlign)) {
						style.append("vertical-align:bottom;");
					}
				}
			}
		}

		// Wrapping is on if either the cell or the grid default enables it.
		boolean wrap = cell.getWrapLine();
		if (!wrap) {
			wrap = setting.isDefaultCellWrapLine();
		}
		if (wrap) {
			style
					.append("white-space:normal;word-wrap:break-word;word-break:break-all;");
		}

		// An indent of 0 or less falls back to the default; only a positive result is written.
		int indent = cell.getIndent();
		if (indent <= 0) {
			indent = setting.getDefaultCellIndent();
		}
		if (indent > 0) {
			style.append(new StringBuilder("text-indent:").append(indent)
					.append("px;").toString());
		}

		// 右边框
		int reColor = cell.getREdgeColor();
		// These border declarations repeat the ones buildTitleCell already appended, with the same
		// values.
		if (reColor >= 0 && reColor != 0x808080) {
			style.append(new StringBuilder("border-right-color:").append(
					intToHtmlColor(reColor)).append(";").toString());
		} else {
			reColor = setting.getDefaultCellBorderColor();
			if (reColor >= 0) {
				style.append(new StringBuilder("border-right-color:").append(
						intToHtmlColor(reColor)).append(";").toString());
			}
		}

		GridEnums.BorderStyle bStyle = setting.getDefaultCellBorderStyle();

		int rStyleInt = cell.getREdgeStyle();
		if (rStyleInt == 0) {
			if (bStyle != null) {
				buildBorderStyle(bStyle, 3, style);
			}
		} else {
			buildBorderStyle(rStyleInt, 3, style);
		}

		// 底边框
		int beColor = cell.getBEdgeColor();
		if (beColor >= 0 && beColor != 0x808080) {
			style.append(new StringBuilder("border-bottom-color:").append(
					intToHtmlColor(beColor)).append(";").toString());
		} else {

			beColor = setting.getDefaultCellBorderColor();
			if (beColor >= 0) {
				style.append(new StringBuilder("border-bottom-color:").append(
						intToHtmlColor(beColor)).append(";").toString());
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
	 * 创建单元格字型
	 * 
	 * @param style
	 * @param cell
	 * @param setting
	 */
	private void buildCellFont(StringBuilder style, GridCell cell,
			GridDefaultSetting setting) {
		// A negative font colour uses the default foreground, and it is written only when 0 or
		// more.
		int color = cell.getFontColor();
		if (color < 0) {
			color = setting.getDefaultCellForeColor();
		}
		if (color >= 0) {
			style.append(new StringBuilder("color:")
					.append(intToHtmlColor(color)).append(";").toString());
		}

		// 字体
		String fontName = cell.getFontName();
		// Family and point size are always written. Underline and strike-out combine into one
		// text-decoration value, such as "underline line-through".
		style.append(new StringBuilder("font-family:").append(fontName).append(
				";").toString());
		// 字号
		style.append(new StringBuilder("font-size:").append(
				cell.getFontSize()).append("pt;").toString());
		// 斜体
		if (cell.getFontItalic()) {
			style.append("font-style:italic;");
		}
		// 粗体
		if (cell.getFontBold()) {
			style.append("font-weight:bold;");
		}
		// 下划线和删除线
		String s = new String();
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
			style.append(new StringBuilder("text-decoration:").append(s).append(
					";").toString());
		}
	}

	/**
	 * 判断单元格是否可见
	 * 
	 * @param col
	 * @param row
	 * @param mergeCells
	 * @return
	 */
	private boolean isCellVisible(int col, int row,
			ArrayList<Rectangle> mergeCells) {
		// An empty or null merge list means every cell is visible.
		if (null == mergeCells || mergeCells.size() == 0) {
			return true;
		}
		int size = mergeCells.size();
		for (int i = 0; i < size; i++) {
			Rectangle rect = mergeCells.get(i);
			// A cell inside a rectangle, edges included, is hidden unless it is the top-left
			// anchor. With Rectangle(2,3,3,4), cell (3,4) is hidden and (2,3) is shown.
			if (col >= rect.x && col <= rect.width && row >= rect.y
					&& row <= rect.height) {
				if (!(col == rect.x && row == rect.y)) { // 左上角的单元格可见，其他都不可见
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 构建边框样式
	 * 
	 * @param style
	 * @param direction
	 */
	private void buildBorderStyle(GridEnums.BorderStyle style, int direction,
			StringBuilder styleBuffer) {
		// Dash and dot variants, single or double, become CSS dashed and dotted. Unlisted values
		// become solid.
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
		case Single: // 实线
		default:
			styleStr = "solid";
		}
		// Directions 1 to 4 are left, top, right and bottom; any other direction appends nothing.
		switch (direction) {
		case 1:
			styleBuffer.append(new StringBuilder("border-left-style:").append(
					styleStr).append(";").toString());
			break;
		case 2:
			styleBuffer.append(new StringBuilder("border-top-style:").append(
					styleStr).append(";").toString());
			break;
		case 3:
			styleBuffer.append(new StringBuilder("border-right-style:").append(
					styleStr).append(";").toString());
			break;
		case 4:
			styleBuffer.append(new StringBuilder("border-bottom-style:")
					.append(styleStr).append(";").toString());
			break;
		}
	}

	/**
	 * 构建边框样式
	 * 
	 * @param style
	 * @param direction
	 */
	private void buildBorderStyle(int style, int direction,
			StringBuilder styleBuffer) {
		String styleStr = "solid";
		// The numeric codes follow the enum mapping: 1 none, 3 and 11 dashed, 4 and 12 dotted, 10
		// double, and any other code solid.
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
		case 5:
		default:
			styleStr = "solid";
		}
		switch (direction) {
		case 1:
			styleBuffer.append(new StringBuilder("border-left-style:").append(
					styleStr).append(";").toString());
			break;
		case 2:
			styleBuffer.append(new StringBuilder("border-top-style:").append(
					styleStr).append(";").toString());
			break;
		case 3:
			styleBuffer.append(new StringBuilder("border-right-style:").append(
					styleStr).append(";").toString());
			break;
		case 4:
			styleBuffer.append(new StringBuilder("border-bottom-style:")
					.append(styleStr).append(";").toString());
			break;
		}
	}

	/**
	 * 创建curDiv元素
	 * 
	 * @param builder
	 */
	private void buildCurDiv(TagBuilder builder) {
		// Two 1px-wide and two 1px-tall zero-size divs.
		builder.write("<div class=\"curDiv\" style=\"width:1px;height:0px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:1px;height:0px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:0px;height:1px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:0px;height:1px;\"></div>");
	}

	/**
	 * 获取表格列标题
	 * 
	 * @param column
	 * @return
	 */
	private String getColTitleText(int column) {
		String str = null;
		// The column index is zero-based, and a negative index gives an empty title. Indexes 0 to
		// 25 map straight to A through Z.
		if (column < 0) {
			return "";
		} else if (column < 26) { // 小于26列
			str = String.valueOf(ALPHABET.charAt(column));
		} else {
			StringBuilder buffer = new StringBuilder();
			computeSubColTitle(column, buffer);

			str = StringUtils.reverse(buffer.toString());
		}

		return str;
	}

	/** 26进制字母 */
	static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * @param column
	 * @param result
	 */
	private void computeSubColTitle(int column, StringBuilder result) {
		// Builds the letters in reverse and the caller reverses them. For 27: 27%26=1 gives "B",
		// then 27/26=1 gives "A", so "BA" is reversed to "AB". For 702 it recurses once and gives
		// "AAA".
		result.append(ALPHABET.charAt(column % 26));

		column /= 26;
		if (column <= 26) {
			result.append(ALPHABET.charAt(column - 1));
		} else {
			computeSubColTitle(column - 1, result);
		}
	}

	/**
	 * 颜色值转为css中的颜色值
	 * 
	 * @param i
	 * @return
	 */
	private String intToHtmlColor(int i) {
		// The value is written as hex and left-padded to six digits: 255 becomes "#0000ff".
		return new StringBuilder("#").append(StringUtils.leftPad(
				Integer.toHexString(i), 6, "0")).toString();
	}

	/**
	 * 计算自动行高
	 * 
	 * @param gridData
	 * @param element
	 */
	private void computeAutoRowsHeight(GridData gridData, GridElement element) {
		int rowCount = gridData.getRowCount();
		// Row 0 is the title row and is never auto-sized.
		for (int i = 1; i < rowCount; i++) {
			if (gridData.getRowAutoSize(i)) {
				this.computeRowHeight(gridData, i, element);
			}
		}
	}

	/**
	 * 计算自动列宽
	 * 
	 * @param gridData
	 * @param element
	 */
	private void computeAutoColsWidth(GridData gridData, GridElement element) {
		int colCount = gridData.getColCount();
		// Column 0 is the title column and is never auto-sized.
		for (int i = 1; i < colCount; i++) {
			if (gridData.getColAutoSize(i)) {
				this.computeColWidth(gridData, i, element);
			}
		}
	}

	/**
	 * 计算指定行的高度
	 * 
	 * @param gridData
	 * @param rowIndex
	 * @param element
	 */
	private void computeRowHeight(GridData gridData, int rowIndex,
			GridElement element) {
		// 设置自定义的最小高度
		int height = element.isRowAutoHeightMinValueEnabled() ? gridData
				.getRowHeights(rowIndex) : 0;
		int colCount = gridData.getColCount();

		// Only visible data columns count. Each merge is measured once, at its top-left cell.
		for (int i = 1; i < colCount; i++) {
			if (gridData.getColVisible(i)) {
				if (gridData.cellMerged(i, rowIndex)) {
					CellField cf = gridData.merges().getMergeRect(i, rowIndex);
					if (cf.left != i || cf.top != rowIndex) {
						continue; // 只处理合并单元格的左上角
					}
				}

				GridCell cell = gridData.getCell(i, rowIndex);

				// Cells spanning several rows are skipped, so they never grow the row.
				if (cell.getRowSpan() <= 1) { // 不支持多行合并自动行高
					String showText = cell.getShowText();
					Font font = new Font();
					font.setName(cell.getFontName());
					font.setSize((int) (cell.getFontHeight() * 0.75));
					if (showText != null && !"".equals(showText)) {
						// 获取自动列标记
						boolean colAuto = gridData.getColAutoSize(i);

						int cellHeight = 0;
						if (!colAuto) { // 非自动列的情况
							int colSpan = cell.getColSpan();
							// The available width is the sum of the visible spanned column widths
							// less 6px, floored at 0.
							int width = -6;
							for (int col = 0; col < colSpan; col++) {
								if (gridData.getColVisible(i + col)) {
									width += gridData.getColWidths(i + col);
								}
							}
							if (width < 0) {
								width = 0;
							}
							if (cell.getWrapLine()) { // 自动换行
								cellHeight = ComputerUtils.getWrapTextHeight(
										showText, font, width, element
												.getDisplay()
												.getDisplayContainer());
							} else {
								cellHeight = TextSizeComputer.computeTextHeight(
										showText, font);
							}
						} else {
							// In an auto-sized column the text is measured without wrapping.
							cellHeight = TextSizeComputer.computeTextHeight(
									showText, font);
						}

						// The row height is the tallest cell plus 6px: 14px of text gives 20. With
						// the minimum disabled, a row with no text ends at 0.
						if (cellHeight + 6 > height) {
							height = cellHeight + 6;
						}
					}
				}

			}

		}

		// The height is written back into GridData, so the tables and later renders use it.
		gridData.setRowHeights(rowIndex, height);
	}

	/**
	 * 判断合并单元格是否隐藏
	 * 
	 * @param gridData
	 * @param cell
	 */
	private boolean isCellMergeHidden(GridData gridData, GridCell cell) {
		boolean hidden = false;
		int rowIndex = cell.getRowNum();
		// Only a cell below its merge's top row is checked; the rows are scanned from the merge
		// bottom up to this cell.
		if (cell.getCellTop() != rowIndex) {
			boolean flag = true;
			int b = cell.getCellBottom();
			for (int i = b; i >= rowIndex; i--) {
				if (gridData.getRowVisible(i)) {
					flag = false;
					break;
				}
			}

			hidden = !flag;
			return hidden;
		}
		return hidden;
	}

	/**
	 * 获取真实的行合并数(主要是解决ff设置display:none不起作用的问题)
	 * 
	 * @param gridData
	 * @param cell
	 * @param isFF
	 * @return
	 */
	private int getRowRealSpan(GridData gridData, GridCell cell, boolean isFF) {
		int rowSpan = cell.getRowSpan();
		int rowIndex = cell.getRowNum();
		// Counts down from the last spanned row, stopping before the cell's own row. Outside
		// Firefox it stops at the first visible row, so only trailing hidden rows are removed;
		// Firefox removes every hidden one. For rows 2 to 5 with 5 and 3 hidden, the result is 3,
		// or 2 in Firefox.
		for (int i = rowIndex + rowSpan - 1; i > rowIndex; i--) {
			if (!gridData.getRowVisible(i)) {
				rowSpan--;
			} else if (!isFF) {
				return rowSpan;
			}
		}
		return rowSpan;
	}

	/**
	 * 计算指定列的宽度
	 * 
	 * @param gridData
	 * @param colIndex
	 * @param element
	 */
	private void computeColWidth(GridData gridData, int colIndex,
			GridElement element) {
		int width = 0;
		int rowCount = gridData.getRowCount();

		// Only visible data rows are measured, each merge at its anchor, and cells spanning
		// several columns are skipped.
		for (int i = 1; i < rowCount; i++) {
			if (gridData.getRowVisible(i)) {
				if (gridData.cellMerged(colIndex, i)) {
					CellField cf = gridData.merges().getMergeRect(colIndex, i);
					if (cf.left != colIndex || cf.top != i) {
						continue; // 只处理合并单元格的左上角
					}
				}

				GridCell cell = gridData.getCell(colIndex, i);

				if (cell.getColSpan() <= 1) { // 不支持多列合并自动列宽
					String showText = cell.getShowText();
					Font font = new Font();
					// Bold, italic, strike-out and underline are ORed as bits into a style that
					// starts at 1.
					int style = 1;
					if (cell.getFontBold()) {
						style |= 2;
					}
					if (cell.getFontItalic()) {
						style |= 4;
					}
					if (cell.getFontStrikeOut()) {
						style |= 0x10;
					}
					if (cell.getFontUnderLine()) {
						style |= 8;
					}
					font.setStyle(style);

					String name = cell.getFontName();
					if (name != null && !"".equals(name)) {
						font.setName(name);
					}
					// Unlike row sizing, the font size is the cell's font size, not its height
					// scaled by 0.75.
					font.setSize(cell.getFontSize());
					if (showText != null && !"".equals(showText)) {
						// Each cell needs its text width plus 4px, and the column takes the widest
						// value.
						int cellWidth = TextSizeComputer.computeWrapTextWidth(
								showText, font)
								+ 4;

						if (cellWidth > width) {
							width = cellWidth;
						}
					}
				}
			}
		}

		// 自动列宽的最小宽度为10px
		width = (width >= 10) ? width : 10;
		// The width is never below 10px, even with no text, and it is written back into GridData.
		gridData.setColWidths(colIndex, width);
	}
}
