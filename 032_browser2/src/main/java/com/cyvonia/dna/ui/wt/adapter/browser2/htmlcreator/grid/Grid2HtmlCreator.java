/*
 * Renders a Grid2Element as HTML, either as an iframe pointing at a render service or as inline
 * markup. The inline markup is one full data table plus header, footer and corner panes that
 * repeat slices of the same cells. _doCreateHtml drives the sequence: it fills auto sizes,
 * computes stretched widths for grab columns into the element parameter grabColumnWidthMap, then
 * calls buildTable once per pane. buildCommonCell, buildTitleCell and buildCellFont turn each cell
 * into td attributes plus an inline style string. Identical style strings are pooled in the
 * element parameter styleList under generated class names and emitted as CSS at the end. A single
 * list of merge rectangles runs through every table so isCellVisible can hide covered cells; that
 * list, the grab map and the auto-size parameter are cleared before the call returns.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.Grid2Mapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid2.ChildRow;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellControl;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellEditor;
import com.cyvonia.dna.ui.wt.grid2.GridCell;
import com.cyvonia.dna.ui.wt.grid2.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid2.GridEnums;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.BackgroundImageStyle;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.BorderStyle;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.GradientDirection;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.TextAlignment;
import com.cyvonia.dna.ui.wt.grid2.elements.GradientBackgroundInfo;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Grid2HtmlCreator extends CompositeHtmlCreator<Grid2Element>
{
	/**
	 * Shared singleton; the constructor is private, so per-grid state is kept in element
	 * parameters such as styleList, grabColumnWidthMap and needPaddingTop rather than in fields.
	 */
	public static final Grid2HtmlCreator INSTANCE = new Grid2HtmlCreator();
	
	/**
	 * 判断当前列是否拉伸列
	 */
	private static final int COL_GRAB_MASK = 1 << 17;
	
	private Grid2HtmlCreator()
	{
	}
	
    @Override
    protected String getElAttribute(Grid2Element widgetElement)
    {
		// In iframe mode the grid element becomes a frame whose src is the container's service URL
		// for browser-html-render2 with the grid eid appended, and doCreateHtml then writes no
		// inline grid markup.
		if(this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement))
		{
			return new StringBuilder("frameborder=0 scrolling=no src=")
			.append(widgetElement.getUIContainer().buildUIServiceBaseUrl("browser-html-render2"))
			.append("&eid=").append(widgetElement.getEid()).toString();
		}
    	return super.getElAttribute(widgetElement);
    }
    
	@Override
	public void doCreateHtml(Grid2Element widgetElement, TagBuilder builder)
	{
		// Flags IE 7 and IE 8 so that buildTable adds padding-top:2px to cells without an embedded
		// control; it is stored on the element because buildTable reads it from there.
		widgetElement.setParameter("needPaddingTop",
				builder.isIE() && ("7".equals(builder.getVersion()) || "8".equals(builder.getVersion())));
		// The iframe check is queried again and its result passed through; in this branch that
		// check has just returned false.
		if(!this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement))
		{
			ArrayList<Rectangle> mergeCells = new ArrayList<Rectangle>();
			this._doCreateHtml(widgetElement, builder, this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement), mergeCells);
		}
	}
	/**
	 * Alternative entry that takes the mode explicitly and wraps the grid in a GridTopDiv
	 * container; it neither checks isRenderByIframe nor sets needPaddingTop, so whatever value
	 * that parameter already holds is used.
	 */
	public void doGridCreateHtml(final Grid2Element widgetElement,
			final TagBuilder builder, boolean isIframeMode)
	{
		ArrayList<Rectangle> mergeCells = new ArrayList<Rectangle>();
		builder.beginDiv();
		builder.setClasses("GridTopDiv");
		builder.v();
		this._doCreateHtml(widgetElement, builder, isIframeMode, mergeCells);
		builder.endDiv();
	}
	/**
	 * Order matters here: styleList must be reset first because every buildTable call appends to
	 * it, sizes and grab widths must be final before any table is built, and the stylesheet can
	 * only be written after the last pane has registered its styles.
	 */
	public void _doCreateHtml(Grid2Element element, TagBuilder builder, boolean isIframeMode,
			ArrayList<Rectangle> mergeCells)
	{
		// Fresh style pool for this render; buildTable reuses an entry's index when a cell's
		// inline style string matches exactly, so identical cells share one class.
		element.setParameter("styleList", new ArrayList<String>());
		Grid2Data gridData = element.getGrid2Data();
	
		// 在自动调节行高和列宽时填入计算后的行高和列宽
		Grid2Mapping.computeAutoSizeWhenCreating(element);
		
		// The IE flag passed here is true only in IE quirks mode, which is when
		// computeGrabColsWidth and hasVerticalScrollBar subtract a 2px border.
		computeGrabColsWidth(gridData, element, builder.isIE() && !builder.isStrict());
		
		// The full data table covers every row and column; the panes written afterwards repeat
		// header and footer slices of the same cells as separate blocks.
		createDataTable(element, builder, mergeCells, isIframeMode);
		
		// IE6 gets its own class names for the selection area and resize divs; other browsers use
		// def_select_area_div and resizeDiv2, both starting at zero width.
		if(builder.isIE() && "6".equals(builder.getVersion()))
		{
			builder.write("<div class=\"def_select_area_div_IE6\"></div>");
			builder.write("<div class=\"resizeDiv_IE6\" style=\"width:0px;\"></div>");
		} else
		{
			builder.write("<div class=\"def_select_area_div\"></div>");
			builder.write("<div class=\"resizeDiv2\" style=\"width:0px;\"></div>");
		}
		
		buildCurDiv(builder);
		
		// Pane order is fixed: header row, header column, top-left, footer row, footer column,
		// bottom-right, bottom-left, top-right. All share mergeCells, so spans recorded by earlier
		// tables also hide the matching cells in later ones.
		createGridHeaderRow(element, builder, mergeCells, isIframeMode);
		
		createGridHeaderCol(element, builder, mergeCells, isIframeMode);
		
		createGridHeaderLeftTop(element, builder, mergeCells, isIframeMode);
		
		createGridFooterRow(element, builder, mergeCells, isIframeMode);
		
		createGridFooterCol(element, builder, mergeCells, isIframeMode);
		
		createGridFooterRightBottom(element, builder, mergeCells, isIframeMode);
		
		createGridFooterLeftBottom(element, builder, mergeCells, isIframeMode);
		
		createGridHeaderRightTop(element, builder, mergeCells, isIframeMode);
		
		// IE in standards mode gets a separate class for the text input proxy element.
		String inputProxyClass="inputProxy";//输入代理
		if(builder.isIE()&&builder.isStrict())
			inputProxyClass="ieStrictInputProxy";
		
		builder.write(new StringBuilder("<input type=text class=\"")
			.append(inputProxyClass).append("\">").toString());
		// Two combo buttons are emitted for the grid, both in state 1 for the same element; the
		// second is written after the class name is switched to the text button image classes.
		ComboButtonCreator cbc = new ComboButtonCreator();
		cbc.setState(1);
		cbc.setWidgetElement(element);
		cbc.createButtonHtml(false,builder);
		cbc.setClassName("text-btn-base text-btn-image");
		cbc.createButtonHtml(false,builder);
		
		
		builder.write("<div class=\"select_area_change_div\"></div>");
			
		buildSelBorderDiv(builder);
		builder.write("<div class=\"exchange_div\"></div>");
		// Outside iframe mode each child gets hasInit=1 unless it already carries a value; every
		// child must be a ControlElement or the cast throws ClassCastException.
		if(!isIframeMode)
		{
			List<UIElement> children = element.getChildren();
			if(children != null)
			{
				for(UIElement uielement : children)
				{
					if(((ControlElement)uielement).getParameter("hasInit") == null)
					{
						((ControlElement)uielement).setParameter("hasInit", 1);
					}
				}
			}
		}
		// The grab width map does not survive into child rendering or the next render;
		// computeGrabColsWidth rebuilds it at the start of each inline render.
		element.setParameter("grabColumnWidthMap", null);
		createChildrenHtml(element, builder);
		// Merge rectangles only apply within one render and are discarded once all tables are
		// written.
		mergeCells.clear();
		
		// Each pooled style becomes a rule named z, the eid without its first three characters, s
		// and the pool index, matching the class buildTable gave the cells; for an eid of abc42
		// the first rule is .z42s0{...}.
		List<String> styleList = (List<String>) element.getParameter("styleList");
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<styleList.size(); i++)
		{
			String style = styleList.get(i);
			sb.append(new StringBuilder(".z")
			.append(element.getEid().substring(3, element.getEid().length()))
			.append("s").append(i).toString());
			sb.append("{");
			sb.append(style);
			sb.append("}");
		}
		
		// In IE quirks mode the rules are injected by a hidden iframe's onload script. It creates
		// a style element tagged gsid with the grid eid and fills styleSheet.cssText. When the
		// page URL contains _e_, it looks up the widget named by the URL from _e_ onward, sets
		// that widget element's display to none and back, then calls rebuildSelections on the grid
		// widget if it is registered.
		if(builder.isIE() && !builder.isStrict())// 样式表通过隐藏iframe的onload脚本注入
		{
			builder.write("<iframe style=\"display:none;\" src=\"#\" onload=\"");
			builder.write("var css = '");
			builder.write(sb);
			builder.write("'; var head = document.getElementsByTagName('head')[0];");
			builder.write(" var style;");
			builder.write("style = document.createElement('style');");
			builder.write("var thisEid = '");
			builder.write(element.getEid());
			builder.write("';");
			builder.write("style.setAttribute('gsid',thisEid);");
			builder.write("head.appendChild(style);");
			builder.write("style.type = 'text/css';");
			builder.write(" style.styleSheet.cssText = css;");
			builder.write("var href = window.location.href;");
			builder.write("if(href.indexOf('_e_') < 0) return;");
			builder.write("var eid = href.substring(href.indexOf('_e_'),href.length);");
			// Walks up through parent windows until it reaches one that defines DNA; that window's
			// widget registry is used for both lookups below.
			builder.write("function getDNADomain(w){if(!w) w = window;if(w.DNA) return w;else return getDNADomain(w.parent);}");
			builder.write("var DNADomain = getDNADomain(window);");
			builder.write("var iframeEl = DNADomain.DNA.widget.WidgetRegistry.get(eid).getEl();");
			builder.write("var display = iframeEl.style.display;");
			builder.write("iframeEl.style.display='none';");
			builder.write("iframeEl.style.display=display;");
			builder.write(new StringBuilder("var grid = DNADomain.DNA.widget.WidgetRegistry.get('")
				.append(element.getEid()).append("');").toString());
			builder.write("if(grid){grid.rebuildSelections();}");
			builder.write("\"></iframe>");
		}
		else
		{
			// Other browsers get the pooled rules as an ordinary style block written after the
			// grid markup.
			builder.write("<style type=\"text/css\">");
			builder.write(sb);
			builder.write("</style>");
		}
		// Reset at the end of every inline render, after all tables have been built.
		element.setParameter("AUTO_WIDTH_HEIGHT_COMPUTED_KEY", null);
	}
	
	/**
	 * Renders rows 0 to rowCount-1 and columns 0 to colCount-1, so the title row 0 and the title
	 * column 0 are included.
	 */
	private void createDataTable(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		int colCount = gridData.getColumnCount();
		int rowCount = gridData.getRowCount();
		buildTable(element, builder, 0, colCount, 0, rowCount, true, mergeCells, isIframeMode);
	}
	
	/**
	 * Top-left corner block: the header rows crossed with the header columns. At least one of each
	 * is used, so the title row 0 and title column 0 appear even when the grid declares no
	 * headers.
	 */
	private void createGridHeaderLeftTop(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int headerRowCount = gridData.getHeaderRowCount();
		int headerColCount = gridData.getHeaderColumnCount();
		if(headerRowCount < 1)
			headerRowCount = 1;
		if(headerColCount < 1)
			headerColCount = 1;
		// Each pane dimension starts at the row or column count plus one and then adds the sizes;
		// one header column 0 of width 40 makes the corner 2 + 40 = 42px wide.
		int width = headerColCount+1;
		for(int i=0; i <headerColCount; i++)
		{
			// A column uses its stretched width only when the map has an entry, the grab option
			// bit is set, the column is a grab column and it is visible; otherwise its stored
			// width is added, whether hidden or not.
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else
			{
				width += gridData.getColumnWidth(i);
			}
		}
		int height = headerRowCount+1;
		for(int i=0; i<headerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		// Outside IE the pane is written with visibility:hidden; height and width are the same in
		// both branches.
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"headerLeftTop2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"headerLeftTop2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px;visibility:hidden;\">").toString());
		}
		
		if(headerRowCount >= 0 && headerColCount >= 0)
		{
			buildTable(element, builder, 0, headerColCount, 0, headerRowCount, true, mergeCells, isIframeMode);
		}
		else
		{
			builder.write("<table></table>");
		}
		// Every pane carries its own cursor divs and selection border divs, as the main area does.
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");		
	}
	
	/**
	 * Bottom-right block: the last footerColCount columns crossed with the last footerRowCount
	 * rows. No minimum of one is applied, so with no footer the div is 0px wide and 1px high and
	 * the table holds only its sizing row.
	 */
	private void createGridFooterRightBottom(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int footerRowCount = gridData.getFooterRowCount();
		int footerColCount = gridData.getFooterColumnCount();
		int width = 0;
		for(int i=0; i <footerColCount; i++)
		{
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else
			{
				width += gridData.getColumnWidth(i);
			}
		}
		int height = footerRowCount+1;
		for(int i=0; i<footerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"footerRightBottom2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"footerRightBottom2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px;visibility:hidden;\">").toString());
		}
		if(footerRowCount >= 0 && footerColCount >= 0)
			buildTable(element, builder, gridData.getColumnCount()-footerColCount, gridData.getColumnCount(), gridData.getRowCount()-footerRowCount, gridData.getRowCount(), true, mergeCells, isIframeMode);
		else
			builder.write("<table></table>");
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	
	/**
	 * Top-right block: the header rows crossed with the last footerColCount columns; the header
	 * row count is raised to at least 1 but the column count is not.
	 */
	private void createGridHeaderRightTop(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int headerRowCount = gridData.getHeaderRowCount();
		int footerColCount = gridData.getFooterColumnCount();
		if(headerRowCount < 1)
			headerRowCount = 1;
		int width = 0;
		for(int i=0; i <footerColCount; i++)
		{
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else
			{
				width += gridData.getColumnWidth(i);
			}
		}
		int height = headerRowCount+1;
		for(int i=0; i<headerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"headerRightTop2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"headerRightTop2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px;visibility:hidden;\">").toString());
		}

		if(headerRowCount >= 0 && footerColCount >= 0)
			buildTable(element, builder, gridData.getColumnCount()-footerColCount, gridData.getColumnCount(), 0, headerRowCount, true, mergeCells, isIframeMode);
		else
			builder.write("<table></table>");
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
		
	/**
	 * Bottom-left block: the last footerRowCount rows crossed with the header columns, with at
	 * least one header column so the row-number column 0 is kept.
	 */
	private void createGridFooterLeftBottom(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int footerRowCount = gridData.getFooterRowCount();
		int headerColCount = gridData.getHeaderColumnCount();
		if(headerColCount < 1)
			headerColCount = 1;
		int width = headerColCount+1;
		for(int i=0; i <headerColCount; i++)
		{
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else
			{
				width += gridData.getColumnWidth(i);
			}
		}
		int height = footerRowCount+1;
		for(int i=0; i<footerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"footerLeftBottom2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"footerLeftBottom2\" style=\"height:")
				.append(height).append("px;width:").append(width).append("px;visibility:hidden;\">").toString());
		}

		if(footerRowCount >= 0 && headerColCount >= 0)
			buildTable(element, builder, 0, headerColCount, gridData.getRowCount()-footerRowCount, gridData.getRowCount(), true, mergeCells, isIframeMode);
		else
			builder.write("<table></table>");
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	
	/**
	 * Header row strip across all columns; only its height is set. For one header row of height 20
	 * the div is 1 + 1 + 20 = 22px high.
	 */
	private void createGridHeaderRow(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		int headerRowCount = gridData.getHeaderRowCount();
		if(headerRowCount < 1)
			headerRowCount = 1;
		int height = headerRowCount+1;
		for(int i=0; i<headerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"headerRowDiv2\" style=\"height:")
				.append(height).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"headerRowDiv2\" style=\"height:")
				.append(height).append("px;visibility:hidden;\">").toString());
		}
		buildTable(element, builder, 0, gridData.getColumnCount(), 0, headerRowCount, true, mergeCells, isIframeMode);
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	
	/**
	 * Footer row strip across all columns, built from the last footerRowCount rows; with no footer
	 * rows the div is 1px high.
	 */
	private void createGridFooterRow(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		int footerRowCount = gridData.getFooterRowCount();
		int height = footerRowCount+1;
		for(int i=0; i<footerRowCount; i++)
		{
			height += gridData.getRowHeight(i);
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"footerRowDiv2\" style=\"height:")
				.append(height).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"footerRowDiv2\" style=\"height:")
				.append(height).append("px;visibility:hidden;\">").toString());
		}
		buildTable(element, builder, 0, gridData.getColumnCount(), gridData.getRowCount()-footerRowCount, gridData.getRowCount(), true, mergeCells, isIframeMode);
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	/**
	 * Header column strip down all rows, sized by width only; unlike the other panes, a hidden
	 * header column adds nothing to the width here.
	 */
	private void createGridHeaderCol(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int headerColCount = gridData.getHeaderColumnCount();
		if(headerColCount < 1)
			headerColCount = 1;
		int width = headerColCount+1;
		for(int i=0; i <headerColCount; i++)
		{
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else if(!gridData.isColumnHidden(i))
			{
				width += gridData.getColumnWidth(i);
			}
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"headerColDiv2\" style=\"width:")
				.append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"headerColDiv2\" style=\"width:")
				.append(width).append("px;visibility:hidden;\">").toString());
		}

		buildTable(element, builder, 0, headerColCount, 0, gridData.getRowCount(), true, mergeCells, isIframeMode);
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	
	/**
	 * Footer column strip: the last footerColCount columns over all rows, sized by width only.
	 */
	private void createGridFooterCol(Grid2Element element, TagBuilder builder, ArrayList<Rectangle> mergeCells,
			boolean isIframeMode)
	{
		Grid2Data gridData = element.getGrid2Data();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
		int footerColCount = gridData.getFooterColumnCount();
		int width = 0;
		for(int i=0; i <footerColCount; i++)
		{
			if(grabColumnWidthMap != null
				&& grabColumnWidthMap.get(i) != null
				&& (element.getGridOption() & COL_GRAB_MASK) != 0
				&& gridData.getColumnGrab(i) 
				&& !gridData.isColumnHidden(i))
			{
				width += grabColumnWidthMap.get(i);
			} else
			{
				width += gridData.getColumnWidth(i);
			}
		}
		if(builder.isIE())
		{
			builder.write(new StringBuilder("<div class=\"footerColDiv2\" style=\"width:")
				.append(width).append("px\">").toString());
		} else
		{
			builder.write(new StringBuilder("<div class=\"footerColDiv2\" style=\"width:")
				.append(width).append("px;visibility:hidden;\">").toString());
		}

		buildTable(element, builder, gridData.getColumnCount()-footerColCount, gridData.getColumnCount(), 0, gridData.getRowCount(), true, mergeCells, isIframeMode);
		buildCurDiv(builder);
		buildSelBorderDiv(builder);
		builder.write("</div>");
	}
	/**
	 * Writes one table for the half-open ranges [colStart, colEnd) and [rowStart, rowEnd). A
	 * leading row of empty firstRowCell cells fixes column widths, and each data row starts with
	 * an empty firstColCell that fixes its height. Cells in row 0 or column 0 are title cells; the
	 * rest go through buildCommonCell. The markup is collected in a StringBuilder and written to
	 * the builder in a single call at the end.
	 */
	private void buildTable(Grid2Element element, TagBuilder builder, int colStart, int colEnd, int rowStart,int rowEnd, boolean titleFlag,
							ArrayList<Rectangle> mergeCells, boolean isIframeMode)
	{
		StringBuilder table = new StringBuilder();
		Map<Integer, Integer> grabColumnWidthMap = null;
		if(element.getParameter("grabColumnWidthMap") != null)
		{
			grabColumnWidthMap = (Map<Integer, Integer>) element.getParameter("grabColumnWidthMap");
		}
	    boolean cVisible = true;//列是否可见
		boolean rVisible = true;//行是否可见
		List<Integer> expandedCells = new ArrayList<Integer>();
		
		Grid2Data gridData = element.getGrid2Data();
		GridDefaultSetting setting = element.getDefaultSetting();

		table.append("<table class=\"web_table\" cellpadding=0 cellspacing=0>");
		// build first row
		table.append("<tr>");
		// The leading corner cell is 1px high and 0px wide, so real columns are offset by one td
		// in every row.
		table.append("<td class=\"firstRowCell\"  style=\"height:1px;width:0px;\"></td>");
		//宽度
		for(int i = colStart; i < colEnd; i++)
		{
			cVisible=!gridData.isColumnHidden(i);
			int width = 0;
				// Same width choice as the panes use; a negative stored width is clamped to 0 just
				// below.
				if(grabColumnWidthMap != null
					&& grabColumnWidthMap.get(i) != null
					&& (element.getGridOption() & COL_GRAB_MASK) != 0
					&& gridData.getColumnGrab(i) 
					&& !gridData.isColumnHidden(i))
				{
					width = grabColumnWidthMap.get(i);
				} else
				{
					width = gridData.getColumnWidth(i);
				}
				width = Math.max(0, width);
			// A hidden column is rendered 0px wide with hf=1, and the width it would have had is
			// kept in rw.
			if(!cVisible)
			{
				table.append(new StringBuilder("<td class=\"firstRowCell\"  hf=1 style=\"width:0px;\" rw=\"")
					.append(width).append("px\" ").toString());
			} else
			{
				table.append(new StringBuilder("<td class=\"firstRowCell\" style=\"width:")
					.append(width).append("px;").append("\" ").toString());
			}
			// Grab columns carry grab=1 and their stored width in ocw, which differs from the
			// rendered width when a stretched width applies; a 100px grab column stretched to
			// 180px gets width:180px and ocw=100.
			if(gridData.getColumnGrab(i))
			{
				table.append("grab=1");
				table.append(new StringBuilder(" ocw=").append(gridData.getColumnWidth(i)).toString());
			}
			table.append("></td>");
		}
		table.append("</tr>");

		cVisible=true;
		boolean firstRowVisible = false;
		// Indexed by absolute row and column, so it is sized rowEnd by colEnd even when the range
		// starts later; every entry starts at 0.
		Integer[][] expandIndents = new Integer[rowEnd][colEnd];
	
		for(int i = 0;i<expandIndents.length;i++){
			for(int j = 0;j<expandIndents[i].length;j++){
				expandIndents[i][j] = 0;
			}
		}
		// The pool created in _doCreateHtml; buildTable dereferences it for every cell, so that
		// setup must have run first.
		List<String> styleList = (List<String>) element.getParameter("styleList");
		
		for(int i = rowStart; i < rowEnd; i++)
		{
			rVisible=!gridData.isRowHidden(i);
			// Negative stored heights are clamped to 0.
			int height = Math.max(0, gridData.getRowHeight(i));
			
			table.append("<tr style=\"");

			// Hidden rows are still emitted, with display:none, and their firstColCell below is
			// flagged hf=1 with the full height.
			if(!rVisible)
			{
				table.append("display:none;");
			}
			ImageDescriptor rowBackImage = gridData.getRowBackImage(i);
			if(rowBackImage != null)
			{
				table.append("background-image:url(");
				table.append(new StringBuilder(String.valueOf(rowBackImage.getDNAURI())).append(");").toString());
			}
			table.append("\"");
			int rowBGColor;
			// Only a row color greater than 0 is written as bgcolor, so a color value of exactly 0
			// is not emitted.
			if((rowBGColor = gridData.getRowBackgroundColor(i)) > 0)
			{
				table.append(" bgcolor=");
				table.append(intToHtmlColor(rowBGColor));
			}
			table.append(" >");

			if(!rVisible)
			{
				table.append(new StringBuilder("<td class=\"firstColCell\" hf=1 style=\"height:")
					.append(height).append("px;\"></td>").toString());
			} else
			{
				if(!firstRowVisible)
				{
					//为第1个可见行时,高度-1以满足表格显示效果 
					height = height -1 > 0 ? height-1: 0;
					firstRowVisible = true;
				}
				
				
				table.append(new StringBuilder("<td class=\"firstColCell\" style=\"height:")
					.append(height).append("px;").append("\"></td>").toString());
			}
			
			for(int j=colStart; j < colEnd; j++)
			{
				cVisible=!gridData.isColumnHidden(j);
				GridCellData cell = gridData.getGridCellData(j, i);
				boolean isTextVisible = true;
				StringBuilder style = null;
				
				// Cells without an embedded control get padding-top:2px when _doCreateHtml flagged
				// IE 7 or 8.
				if(element.getParameter("needPaddingTop") != null
						&& (Boolean) element.getParameter("needPaddingTop")
						&& cell.getCellData("control") == null)
					style = new StringBuilder("padding-top:2px;");
				else
					style = new StringBuilder("");
				table.append("<td ");

				//背景图片
				if(cell.getBackImage() != null)
				{ 
					ImageDescriptor image = cell.getBackImage();
					if(image != null)
					{
						// With FILL_CONTAINER, the image is positioned if both position values
						// differ from -1. Otherwise IE quirks mode scales it with the
						// AlphaImageLoader filter and other browsers stretch it with
						// background-size 100% 100%. Other styles always set the image, then
						// either the position or, for NONE and REPEAT_BOTH, a background-repeat
						// value.
						if(GridEnums.getEnumValue(GridEnums.BackgroundImageStyle.class, cell.getBackgroundImageStyle()) == GridEnums.BackgroundImageStyle.FILL_CONTAINER)
						{
							//全填充和局部填充
							if(cell.getVectical().intValue()!= -1 && cell.getHorizon().intValue()!= -1)
							{
								style.append("background-image:url(");
								style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
								style.append("background-position:");
								style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionHorizon.class,cell.getHorizon())+" ");
								style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionVectical.class,cell.getVectical()));
								
							}
							else if(builder.isIE() && !builder.isStrict())
							{
								style.append(";filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src=");
								style.append(image.getDNAURI());
								style.append(", sizingMethod=scale)");
							}
							else//FF模式下使用
							{
								style.append("background-image:url(");
								style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
								style.append("background-size: 100% 100%;-moz-background-size: 100% 100%;-webket-background-size: 100% 100%;-ms-background-size: 100% 100%;");
							}
							
						}
						else
						{
							style.append("background-image:url(");
							style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
							if(cell.getVectical().intValue()!= -1 && cell.getHorizon().intValue()!= -1)
							{
								style.append("background-position:");
								style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionHorizon.class,cell.getHorizon())+" ");
								style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionVectical.class,cell.getVectical()));
							}
							else
							{
								switch((BackgroundImageStyle)GridEnums.getEnumValue(GridEnums.BackgroundImageStyle.class, cell.getBackgroundImageStyle()))
								{
									case NONE:
										style.append("background-repeat:");
										style.append("norepeat");
										break;
									case REPEAT_BOTH:
										style.append("background-repeat:");
										style.append("repeat");
										break;
									default:
								}
							}
						}
						style.append(";");
					}
				}
				
					
				// Row 0 and column 0 are treated as title cells no matter which pane is being
				// built.
				if(i != 0 && j != 0)
				{
					// Each child row of an expanded cell raises the indent counter in the same
					// column of the rows that follow; two child rows under row 4, column j, add 1
					// to rows 5 and 6.
					if(cell.isExpended())
					{
					
						List children = (List)cell.getCellData("childRows");
						
						if(children!=null)
						{
							for(int k = 0; k < children.size(); k++) {
								Integer[] integers = expandIndents[i + k + 1];
								integers[j] = integers[j] + 1;	
							}
						}
							
					}
					buildCommonCell(table, style, cell, mergeCells,
							rowEnd, colEnd, isIframeMode,expandIndents[i][j],element,builder);
					if(rVisible && cVisible)
					{
						table.append(" class=\"gridCell ");
					} else if(isTextVisible)
					{
						table.append(" class=\"gridCell ");
					} else
					{
						table.append(" rhc=1 class=\"mgridCell ");
					}
				} else
				{
					buildTitleCell(table, style, cell, true, mergeCells,
							setting,element);
					table.append(" class=\"titleCell ");
				}
				{
				// Deduplicates the inline style: an exact match in styleList reuses that index,
				// otherwise the string is appended under the new last index. A later cell that
				// builds the same string as the cell registered at index 0 also gets the class
				// ending in s0.
				String styleString = style.toString();
				String className = new StringBuilder("z")
				.append(element.getEid().substring(3, element.getEid().length()))
				.append("s").toString();
					
				boolean hasMatch = false;
				for(int k=0; k<styleList.size(); k++)
				{
					if(styleList.get(k).equals(styleString))
					{
						hasMatch = true;
						className = new StringBuilder(className).append(k).toString();
						break;
					}
				}
				if(!hasMatch)
				{
					styleList.add(styleString);
					className = new StringBuilder(className).append(styleList.size()-1).toString();
				}
				
				table.append(new StringBuilder(" ").append(className).append(" ").toString());
				}
				table.append("\"");

				// Vertical text, from the cell or the grid default, is shown one character per
				// line.
				String showText = cell.getShowText();
				boolean vText = cell.isVertText();
				if(!vText)
				{
					vText = setting.isDefaultCellVertText();
				}
				if(vText && showText != null)
				{
					showText = this.processVertText(showText);
				}
				if(showText != null)
				{
					if(showText.startsWith("html://"))
					{
						table.append(new StringBuilder(" st=\"")
							.append(ScriptTransform.parseString(showText)).append("\" ").toString());
						table.append(new StringBuilder(">").append(cell.getEditText()).toString());
					} else
					{
						// An empty text becomes one space so the cell still gets inner text; the
						// tree branches turn it back into an empty string before writing.
						if("".equals(showText))
							showText=" ";
						if(!rVisible)
						{
							if(isTextVisible)
							{
								table.append(">");
								table.append(HtmlTransfer.parseInnerText(showText));
							} else
							{
								table.append(new StringBuilder(" st=\"")
									.append(ScriptTransform.parseString(showText)).append("\">").toString());
							}
						} else
						{
							// Title cells also carry their text in st.
							if(i == 0 || j == 0)
								table.append(new StringBuilder(" st=\"")
									.append(ScriptTransform.parseString(showText)).append("\"").toString());
							
							
							// Wrapping cells get wl=1 except in IE quirks mode, matching the
							// branches below that build wrapping divs only outside quirks mode.
							if((!builder.isIE() || builder.isStrict()) && cell.isWrapLine())
								table.append(" wl=\"1\" ");
							
							
							// Cells with a content provider are rendered as tree nodes. When an
							// expanded cell was already seen in this column and the layer is above
							// 0, indentation spans come first, with one vertLine per layer beyond
							// the first. Then come the expanded or expandable marker, a check box,
							// an optional tree image and the text.
							if(cell.getCellData("contentProvider") != null )
							{
								table.append(new StringBuilder(" st=\"")
									.append(ScriptTransform.parseString(showText)).append("\"").toString());
								table.append(">");
								
								// expandedCells lists the columns in which an expanded cell has
								// appeared earlier in this table; it starts empty for every
								// buildTable call.
								if(expandedCells.contains(cell.getColIndex()) && cell.getLayer() > 0)
								{
									table.append("<span class=\"emptyCell\"></span>");
									for(int k = 1; k < cell.getLayer(); k++)
									{
										table.append("<span class=\"vertLine\"></span>");
									}
								}
								// Bit 0x40000000 of the tree style hides the plus marker while
								// keeping its space; bit 0x20 shows the check box, checked or
								// unchecked.
								String plusVisible = (cell.getTreeStyle() & 0x40000000) != 0 ? "hidden" : "visible";
								if(cell.isExpended())
								{
									table.append(new StringBuilder("<span class=\"expandedCell\" style=\"visibility:")
										.append(plusVisible).append("\"></span>").toString());
									if(!expandedCells.contains(cell.getColIndex()))
									{
										expandedCells.add(cell.getColIndex());
									}
								} else
								{
									table.append(new StringBuilder("<span class=\"expandableCell\" style=\"visibility:")
										.append(plusVisible).append("\"></span>").toString());
								}
								if((cell.getTreeStyle() & 0x20) != 0)
								{
									if(cell.getChecked())
									{
										table.append("<span class=\"checkedCell\"></span>");
									} else
									{
										table.append("<span class=\"checkableCell\"></span>");
									}
								} else
								{
									table.append("<span class=\"checkableCell\" style=\"display:none;\"></span>");
								}
								ImageDescriptor image = cell.getTreeImage();
								if(image != null)
								{
									table.append("<span class=\"treeImageCell\" style=\"background-image:url(");
									table.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");\"></span>").toString());
								} else
								{
									table.append("<span class=\"treeImageCell\" style=\"display:none;\"></span>");
								}
								
								table.append("<span class=\"expandCellText\">");
								if(showText.equals(" "))
								{
									showText = "";
								}
								table.append(HtmlTransfer.parseInnerText(showText));
								table.append("</span>"); 
								
							} else
							{
								table.append(">");
								// Without a content provider, a cell with layer above 0 in a
								// column that already showed an expanded cell is drawn as a leaf.
								// It gets the indent spans, then bottomCell for a tree end or a
								// vertical and horizontal line pair otherwise.
								if(expandedCells.contains(cell.getColIndex()) && cell.getLayer() > 0)
								{
									int totalHeight = 0;
									for(int k = 0; k < cell.getRowSpan(); k++)
										totalHeight += gridData.getRowHeight(cell.getRowIndex()+k);
									table.append("<span class=\"emptyCell\"></span>");
									for(int k = 1; k < cell.getLayer(); k++)
									{
										table.append("<span class=\"vertLine\"></span>");
									}
									if(cell.isTreeEnd())
									{
										table.append("<span class=\"bottomCell\"></span>");
									} else
									{
										table.append("<span class=\"endCellVertLine\"></span>");
										table.append("<span class=\"endCellHoriLine\"></span>");
									}
									if((cell.getTreeStyle() & 0x20) != 0)
									{
										if(cell.getChecked())
										{
											table.append("<span class=\"checkedCell\"></span>");
										} else
										{
											table.append("<span class=\"checkableCell\"></span>");
										}
									} else
									{
										table.append("<span class=\"checkableCell\" style=\"display:none;\"></span>");
									}
									ImageDescriptor image = cell.getTreeImage();
									if(image != null)
									{
										table.append("<span class=\"treeImageCell\" style=\"background-image:url(");
										table.append(new StringBuilder(String.valueOf(image.getDNAURI()))
											.append(");\"></span>").toString());
									} else
									{
										table.append("<span class=\"treeImageCell\" style=\"display:none;\"></span>");
									}
									table.append("<span class=\"expandCellText\">");
									if(showText.equals(" "))
									{
										showText = "";
									}
									table.append(HtmlTransfer.parseInnerText(showText));
									table.append("</span>");
								} else
								{
									int divHeight = 0;
									int textHeight = Integer.MAX_VALUE;
									// IE quirks mode and non-wrapping cells get plain text;
									// otherwise wrapping text goes into a div whose height may be
									// capped.
									if((builder.isIE() && !builder.isStrict()) || !cell.isWrapLine())
									{
										table.append(HtmlTransfer.parseInnerText(showText));
									} else
									{
										// A cell whose column is hidden but that spans two or more
										// columns is measured over its visible rows and columns; a
										// hidden single column gets a 0px div.
										if(gridData.isColumnHidden(cell.getColIndex()))
										{
											if(cell.getColSpan() >= 2)
											{
												// 不自动撑开
												for(int k = 0; k < cell.getRowSpan(); k++)
												{
													if(!gridData.isRowHidden(i+k))
														divHeight += gridData.getRowHeight(i+k);
												}

												String wrapShowText = cell.getShowText();
												Font font = new Font();
												font.setName(cell.getFontName());
												// The cell's font height is scaled by 0.75 to set
												// the measuring font size.
												font.setSize((int)(cell.getFontHeight()*0.75));
												// 遍历计算文字宽度
												int w =0;
												for(int k=0; k < cell.getColSpan(); k++)
												{
													if(!gridData.isColumnHidden(cell.getColIndex()+k))
														w += gridData.getColumnWidth(cell.getColIndex()+k);
												}
												// -左右border
												w = w-6;
												if(w < 0)
													w = 0;
												if(wrapShowText != null && !"".equals(wrapShowText))
													textHeight = ComputerUtils.getWrapTextHeight(showText, font, 
															w,element.getDisplay().getDisplayContainer());
												table.append("<div ");
												// The div is capped only when the text is taller
												// than the visible rows allow. With two visible rows
												// of 20 and 25px, divHeight is 45: a text height of
												// 60 gives height:44px, while a 30px text gets no
												// height.
												if(divHeight-1 < textHeight)
													table.append(new StringBuilder("style=\"height:")
														.append(Math.min(textHeight, divHeight-1)).append("px;\"").toString());
												table.append(">");
												table.append(HtmlTransfer.parseInnerText(showText));
												table.append("</div>");
											} else
											{
												// 自动撑开
												table.append("<div style=\"height:0px;\">");
												table.append(HtmlTransfer.parseInnerText(showText));
												table.append("</div>");
											}
										} else
										{
											// 不自动撑开
											if(!gridData.isColumnHidden(cell.getColIndex()))
											{
												for(int k = 0; k < cell.getRowSpan(); k++)
												{
													if(!gridData.isRowHidden(i+k))
														divHeight += gridData.getRowHeight(i+k);
												}

												String wrapShowText = cell.getShowText();
												Font font = new Font();
												font.setName(cell.getFontName());
												font.setSize((int)(cell.getFontHeight()*0.75));
												// With empty text, textHeight stays
												// Integer.MAX_VALUE, so any divHeight leads to a cap
												// of divHeight-1.
												if(wrapShowText != null && !"".equals(wrapShowText))
												{
													int width =0;
													for(int k=0; k < cell.getColSpan(); k++)
													{
														if(!gridData.isColumnHidden(cell.getColIndex() + k))
															width = width + gridData.getColumnWidth(cell.getColIndex() + k);
													}
													// -左右border
													width = width - 6;
													if(width < 0)
														width = 0;
													textHeight = ComputerUtils.getWrapTextHeight(showText, font, 
															width,element.getDisplay().getDisplayContainer());
												}

												table.append("<div ");
												if(divHeight-1 < textHeight)
													table.append(new StringBuilder("style=\"height:")
													.append(Math.min(textHeight, divHeight-1))
													.append("px;\"").toString());
											} else
											{
												table.append("<div style=\"height:0px;\"");
											}
											table.append(">");
											table.append(HtmlTransfer.parseInnerText(showText));
											table.append("</div>");
										}
									}
								}
							}
						}
					}
				} else
				{
					
					// Without show text, title cells get column letters or row numbers, and other
					// cells get an escaped single space or a wrapping div.
					if((!builder.isIE() || builder.isStrict()) && cell.isWrapLine())
						table.append(" wl=\"1\" ");
					
					
					table.append(">");
					if(i == 0 && j != 0)
					{
						// Column titles are offset by one because column 0 is the row-number
						// column: j = 1 shows A, and j = 27 shows AA.
						table.append(this.getColTitleText(j-1));
					} else if(j == 0 && i != 0)
					{
						// Row titles show the absolute row index, so row 1 is labeled 1.
						table.append(i);
					} else if((builder.isIE() && !builder.isStrict()) || !cell.isWrapLine())
					{
						table.append(HtmlTransfer.parseInnerText(" "));
					} else
					{
						int divHeight = 0;
						if(!gridData.isColumnHidden(cell.getColIndex()))
						{
							for(int k = 0; k < cell.getRowSpan(); k++)
							{
								if(!gridData.isRowHidden(i+k))
									divHeight += gridData.getRowHeight(i+k);
							}
						}

						table.append("<div ");
						// Height is the sum of the visible spanned rows minus 1; when the column
						// is hidden the sum stays 0.
						table.append(new StringBuilder("style=\"height:").append(divHeight-1).append("px;\"").toString());
						table.append(">");
						table.append(HtmlTransfer.parseInnerText(showText));
						table.append("</div>");
					}
				}	
				table.append("</td>");
			}
			table.append("</tr>");
		}
		table.append("</table>");
		builder.write(table.toString());
	}

	
	/**
	 * Puts a newline after every character but the last, so abc becomes a, b and c on three lines;
	 * an empty string returns an empty string.
	 */
	private String processVertText(String showText)
	{
		StringBuilder vText = new StringBuilder("");
		int len = showText.length() -1;
		if(len < 0)
			return vText.toString();
		for(int i=0; i< len; i++)
		{
			vText.append(new StringBuilder(String.valueOf(showText.charAt(i))).append("\n").toString());
		}
		vText.append(showText.charAt(len));
		return vText.toString();
	}
	
	private boolean isTextVisible(Grid2Data gridData, GridCellData cell, int row, int rowEnd)
	{
		int rowSpan = cell.getRowSpan();
		rowEnd = row+rowSpan > rowEnd ? rowEnd: row+rowSpan;
		
		for(int i=row+1; i<rowEnd; i++)
		{
			if(!gridData.isRowHidden(i))
				return true;
		}
		return false;
	}
	
	/**
	 * Appends background, right and bottom border colors and styles, and font to the style buffer.
	 * With title true, only the cell's own non-negative background color is used. With title
	 * false, as buildCommonCell calls it, a cell color equal to -16777201 gives #ece9d8 and any
	 * other negative color falls back to the grid default. For cells in row 0 or column 0,
	 * explicit colors are also written as bgc, rbc and bbc attributes.
	 */
	private void buildTitleCell(StringBuilder table, StringBuilder style,
								GridCellData cell,boolean title, ArrayList<Rectangle> mergeCells, GridDefaultSetting setting, Grid2Element element)
	{
		if(cell.getBackGroundColor()>=0)
		{
			style.append(new StringBuilder("background-color:")
				.append(intToHtmlColor(cell.getBackGroundColor())).append(";").toString());
			if(cell.getRowIndex() == 0 || cell.getColIndex() == 0)
				table.append(new StringBuilder("bgc=")
					.append(intToHtmlColor(cell.getBackGroundColor())).append(" ").toString());
		} else if(!title && cell.getBackGroundColor()==-16777201) 
		{
			style.append("background-color:#ece9d8;");
		} else if(!title)
		{
			int color = setting.getDefaultCellBackColor();
			if(color >= 0)
			{
				style.append(new StringBuilder("background-color:")
					.append(this.intToHtmlColor(color)).append(";").toString());
			}
		}
		int reColor;
		// A cell border color is used only when it is non-negative and not 8421504; otherwise the
		// grid default border color applies if it is non-negative, and if not, nothing is written.
		if( (reColor = cell.getRightBorderColor())>=0 && reColor!=8421504)
		{		
			style.append(new StringBuilder("border-right-color:")
				.append(this.intToHtmlColor(reColor)).append(";").toString());
			if(cell.getRowIndex() == 0 || cell.getColIndex() == 0)
				table.append(new StringBuilder("rbc=")
				.append(this.intToHtmlColor(cell.getRightBorderColor())).append(" ").toString());
		}
		else	
		{
			reColor = setting.getDefaultCellBorderColor();
			if(reColor >= 0)
			{
				style.append(new StringBuilder("border-right-color:")
					.append(this.intToHtmlColor(reColor)).append(";").toString());
			}
		}
		BorderStyle bStyle = setting.getDefaultCellBorderStyle();
		// Auto defers to the grid default border style; when that default is null, no style is
		// written for this side.
		BorderStyle rStyleInt = ((BorderStyle)GridEnums.getEnumValue(
			GridEnums.BorderStyle.class, cell.getRightBorderStyle()));
		if(rStyleInt==GridEnums.BorderStyle.Auto)
		{
			if(bStyle != null)
				buildBorderStyle(bStyle, 3, style);
		}
		else
		{
			this.buildBorderStyle(rStyleInt, 3, style);
		}
		int beColor;
		if( (beColor = cell.getBottomBorderColor())>=0 && beColor!=8421504)
		{		
			style.append(new StringBuilder("border-bottom-color:")
				.append(this.intToHtmlColor(beColor)).append(";").toString());
			if(cell.getRowIndex() == 0 || cell.getColIndex() == 0)
				table.append(new StringBuilder("bbc=")
				.append(this.intToHtmlColor(cell.getBottomBorderColor())).append(" ").toString());
		}
		else	
		{
			beColor = setting.getDefaultCellBorderColor();
			if(beColor >= 0)
			{
				style.append(new StringBuilder("border-bottom-color:")
					.append(this.intToHtmlColor(beColor)).append(";").toString());
			}
		}
		BorderStyle bStyleInt = ((BorderStyle)GridEnums.getEnumValue(
			GridEnums.BorderStyle.class, cell.getBottomBorderStyle()));
		if(bStyleInt==GridEnums.BorderStyle.Auto)
		{
			if(bStyle != null)
				buildBorderStyle(bStyle, 4, style);
		}
		else
		{
			this.buildBorderStyle(bStyleInt, 4, style);
		}
		buildCellFont(style, cell, setting,element);
		
	}
	
	/**
	 * Completes a non-title cell. It first writes the background, border and font styles through
	 * buildTitleCell, then adds attributes for the editor eid and face, control eid, formatter id,
	 * client data, edit text, fit-font data, tooltip and the editable, vertical and selectable
	 * flags. Span attributes follow, then alignment, wrap, indent, border and gradient styles.
	 * Attributes go into the open td tag; styles go into the buffer that buildTable pools into a
	 * class.
	 */
	private void buildCommonCell(StringBuilder table, StringBuilder style,
			GridCellData cell, ArrayList<Rectangle> mergeCells, int rowEnd,
			int colEnd,boolean isIframeMode,int expandIndent,Grid2Element element,TagBuilder builder)
	{
		Grid2Data gridData = element.getGrid2Data();
		GridDefaultSetting setting = element.getDefaultSetting();
		buildTitleCell(table, style, cell, false, mergeCells, setting,element);
		
		int i = cell.getRowIndex();
		int j = cell.getColIndex();
		String eidtId = null;
		Grid2CellEditor cellEditor = (Grid2CellEditor)cell.getCellData("editor");
		if(cellEditor != null)
		{
			//要获取eid
			eidtId = cellEditor.getControlEid();
			if(eidtId != null)
			{
				table.append(new StringBuilder("ei=\"")
					.append(eidtId).append("\" ").toString());
			}

			// Face 0 is omitted; any other value is written as ef.
			int face = cellEditor.getFace();
            if(face != 0)
            {
                table.append(new StringBuilder("ef=")
                    .append(face).append(" ").toString());
            }
		}
		String controlId = null;
		Grid2CellControl grid2CellControl = (Grid2CellControl)cell.getCellData("control");
		if(grid2CellControl != null)
		{
			controlId = grid2CellControl.getControlEid();
			if(controlId != null)
			{
				table.append(new StringBuilder("ci=\"").append(controlId).append("\" ").toString());
			}
		}
		
		String formatterId = cell.getFormatter();
        if(formatterId != null)
        {
            table.append(new StringBuilder("fi=\"")
                .append(formatterId).append("\" ").toString());
        }
		
		// Client data is serialized as JSON and escaped before it is placed in cd.
		JSONObject clientData = (JSONObject)cell.getCellData("clientData");
		if(clientData != null)
		{
			table.append(new StringBuilder("cd=\"")
				.append(HtmlTransfer.parseInnerText(clientData.toString()))
				.append("\" ").toString());
		}
		
		boolean ea = true;
		String editText = cell.getEditText();
		if(editText != null)
		{
			if("html://".equals(cell.getShowText()))
			{
				editText = "html://";
				ea = false;
			}
			editText = HtmlTransfer.parseInnerText(editText);
			table.append(new StringBuilder("et=\"").append(editText).append("\" ").toString());
		}
		
		if(cell.getCellData("contentProvider") != null)
			ea = false;
		
		// Fit-to-size cells carry ffs=1 and the configured size in ofs, while the style's
		// font-size is the fitted size from getCellFontSize.
		if(cell.isFitFontSize())
		{
			table.append(new StringBuilder("ffs=\"1\" ofs=\"").append(cell.getFontSize()).append("\"").toString());
		}
		
		String title = cell.getTitle();
		if(title!=null)
			table.append(new StringBuilder("title=\"").append(HtmlTransfer.parseInnerText(title)).append("\" ").toString());
		
		boolean eidtAble = cell.isEditable() && ea;
		if(eidtAble)
		{
			table.append("ea=1 ");
		} else
		{
			table.append("ea=0 ");
		}
		boolean vText = cell.isVertText();
		if(vText)
		{
			table.append("vt=1 ");
		} 
		boolean selectAble = cell.isSelectable();
		if(selectAble)
		{
			table.append("sa=1 ");
		} else
		{
			table.append("sa=0 ");
		}
		{
			int expandSpan = 0;
			int rowSpan= cell.getRowSpan()+ expandSpan;
			int colSpan = cell.getColSpan();
			
			//colSpan
			if(rowSpan >1 || colSpan>1)
			{
				int rrs = rowSpan;
				int temp = getRowRealSpan(gridData, cell, !builder.isIE() || builder.isStrict());
				if(rrs > temp)
				{
					table.append(new StringBuilder("rrs=").append(rowSpan).append(" ").toString());
					rrs = temp;
				}
				table.append(new StringBuilder("rowSpan=").append(rrs).append(" ").toString());
				if(j+colSpan>colEnd)
				{
					colSpan = colEnd-j;
				}
				table.append(new StringBuilder("colSpan=").append(colSpan).append(" ").toString());
				
				// Cells not flagged as merged record a rectangle with start column and row in x
				// and y and end column and row in width and height; it uses the clipped colSpan
				// but the full rowSpan.
				if(!cell.isMerged())
				{
					mergeCells.add(new Rectangle(j, i, j+colSpan-1, i+rowSpan-1));
				}
			}
			// A cell inside a recorded rectangle but not at its top-left corner gets display:none,
			// including rectangles recorded by earlier tables in the same render.
			if(!this.isCellVisible(j, i, mergeCells))
			{
				style.append("display:none;");
			}
			
			//合并的单元格
			if(cell.isMerged())
				table.append("rs=1 ");
			
			boolean wrap;
			
			vText = cell.isVertText();
			if(!vText)
			{
				vText = setting.isDefaultCellVertText();
			}
	        // Center maps to center and Back to right; other values add nothing. Auto uses the
	        // grid default with the same mapping.
	        TextAlignment hAlign = ((TextAlignment)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getHorzAlign()));
	        if(hAlign != TextAlignment.Auto)
	        {
	        	if(hAlign == TextAlignment.Center)
	        		style.append("text-align:center;");
	        	else if(hAlign == TextAlignment.Back)
	        		style.append("text-align:right;");
	        }
	        else
	        {
				TextAlignment textAlign = setting.getDefaultTextHAlign();
				if(textAlign != null)
				{
					if(TextAlignment.Center.equals(textAlign))
					{
						style.append("text-align:center;");
					} else if(TextAlignment.Back.equals(textAlign))
						style.append("text-align:right;");
				}
	        }
	        // Vertical text is centered horizontally; this rule is appended after the horizontal
	        // one so it takes precedence, and no vertical alignment is then written.
	        if(vText)
	        {
	        	style.append("text-align:center;");
	        }
	        else
	        {
		        // Fore maps to top and Back to bottom; Auto falls back to the grid default with
		        // the same mapping.
		        TextAlignment vAlign = ((TextAlignment)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getVertAlign()));
		        if(vAlign != TextAlignment.Auto)
		        {
		        	switch(vAlign)
		        	{
		        	case Fore:
		        		style.append("vertical-align:top;");
		        		break;
		        	case Back:
		        		style.append("vertical-align:bottom;");
		        		break;
		        	default:
		        	}
		        }
		        else
		        {
					TextAlignment textAlign = setting.getDefaultTextVAlign();
					if(textAlign != null)
					{
						if(TextAlignment.Fore.equals(textAlign))
						{
							style.append("vertical-align:top;");
						} else if(TextAlignment.Back.equals(textAlign))
							style.append("vertical-align:bottom;");
					}
		        }
	        }
	        
			// Wrapping is on when either the cell or the grid default enables it, and it allows
			// breaks inside words.
			wrap = cell.isWrapLine();
			if(!wrap)
			{
				wrap = setting.isDefaultCellWrapLine();
			}
			if(wrap)
			{
				style.append("white-space:normal;word-wrap:break-word;word-break:break-all;");
			}
			
			// A cell indent of 0 or less falls back to the grid default; only a positive result is
			// written, so 12 gives text-indent:12px.
			int indent = cell.getIndent();
			if(indent <= 0)
				indent = setting.getDefaultCellIndent();
			if(indent > 0)
			{
				style.append(new StringBuilder("text-indent:").append(indent).append("px;").toString());
			}
			
			int reColor;
			if ((reColor = cell.getRightBorderColor()) >= 0 && reColor!=8421504)
			{
				style.append(new StringBuilder("border-right-color:")
					.append(this.intToHtmlColor(reColor)).append(";").toString());
			} else
			{
				reColor = setting.getDefaultCellBorderColor();
				if(reColor >= 0)
				{
					style.append(new StringBuilder("border-right-color:")
						.append(this.intToHtmlColor(reColor)).append(";").toString());
				}
			}
			GridEnums.BorderStyle bStyle = setting.getDefaultCellBorderStyle();
			GridEnums.BorderStyle rStyleInt = ((GridEnums.BorderStyle) GridEnums.getEnumValue(GridEnums.BorderStyle.class, cell.getRightBorderStyle()));
			if(rStyleInt == GridEnums.BorderStyle.Auto)
			{
				if(bStyle != null)
					this.buildBorderStyle(bStyle, 3, style);
			} else
			{
				this.buildBorderStyle(rStyleInt, 3, style);
			}
			int beColor;
			if ((beColor = cell.getBottomBorderColor()) >= 0 && beColor!=8421504)
			{
				style.append(new StringBuilder("border-bottom-color:")
					.append(this.intToHtmlColor(beColor)).append(";").toString());
			} else
			{
				beColor = setting.getDefaultCellBorderColor();
				if(beColor >= 0)
				{
					style.append(new StringBuilder("border-bottom-color:")
						.append(this.intToHtmlColor(beColor)).append(";").toString());
				}
			}
			BorderStyle bStyleInt = ((BorderStyle) GridEnums.getEnumValue(GridEnums.BorderStyle.class,cell.getBottomBorderStyle()));
			if(bStyleInt == BorderStyle.Auto)
			{
				if(bStyle != null)
					this.buildBorderStyle(bStyle, 4, style);
			} else
			{
				this.buildBorderStyle(bStyleInt, 4, style);
			}
		}
		
		// A gradient is written in three forms: an IE filter, a -moz-linear-gradient and a
		// -webkit-gradient. UP2DOWN maps to gradientType 0, top, and left top to left bottom; any
		// other direction maps to gradientType 1, left, and left top to right top.
		if(cell.getGradientColor1() != null)
		{
			GradientBackgroundInfo gradientBackgroundInfo = new GradientBackgroundInfo(cell.getGradientColor1(),
				cell.getGradientColor2(), 
				(GradientDirection)com.cyvonia.dna.ui.wt.grid2.GridEnums.getEnumValue(GradientDirection.class, cell.getGradientDirection()));
			if(gradientBackgroundInfo != null)
			{
				String ffGradientType = gradientBackgroundInfo.getDirection() == GradientDirection.UP2DOWN ? "top" : "left";
				String webketGradientType = gradientBackgroundInfo.getDirection() == GradientDirection.UP2DOWN ? "left top,left bottom" : "left top,right top";
				int ieGradientType = gradientBackgroundInfo.getDirection() == GradientDirection.UP2DOWN ? 0 : 1;
				style.append(new StringBuilder("FILTER: progid:DXImageTransform.Microsoft.Gradient(gradientType=")
					.append(ieGradientType).append(",")
					.append("startColorStr=")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor1())).append(",")
					.append("endColorStr=")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor2())).append(");").toString());
				style.append(new StringBuilder("background-image:-moz-linear-gradient(")
					.append(ffGradientType).append(", ")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor1())).append(",")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor2())).append(");").toString());
				style.append(new StringBuilder("background-image:-webkit-gradient(linear,")
					.append(webketGradientType).append(", from(")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor1())).append("),to(")
					.append(this.intToHtmlColor(gradientBackgroundInfo.getColor2())).append("));").toString());
			}
		}
	}
	private int getExpandSpan(GridCellData cell, int expandSpan, Grid2Element element)
	{
		
		if(!cell.isExpended())
			return 0;
		
		List<ChildRow> childRows = (List<ChildRow>)cell.getCellData("childRows");

		if(childRows != null)
		{
			for(ChildRow childRow : childRows)
			{
				for(GridCell gridCell : childRow.getChilds())
				{
					if(gridCell.isExpended())
						expandSpan += gridCell.getChildRows().size();
				}
			}
			return expandSpan;
		}
		return expandSpan;
		
		
	}
	/**
	 * Writes the text color (the cell color, or the grid default when negative, and nothing if
	 * both are negative), then the font family and the font size in points from getCellFontSize.
	 * Style bits follow: 0x4 italic, 0x2 bold, 0x8 underline and 0x10 line-through. Both
	 * decoration bits together give text-decoration:underline line-through.
	 */
	private void buildCellFont(StringBuilder style, GridCellData cell, GridDefaultSetting setting, Grid2Element element)
	{

		int color = cell.getForeGroundColor();
		if(color<0)
		{
			color = setting.getDefaultCellForeColor();
		}
		if(color>=0)
		{
			style.append(new StringBuilder("color:").append(this.intToHtmlColor(color)).append(";").toString());
		}
		String fontName = cell.getFontName();
		
		style.append(new StringBuilder("font-family:").append(fontName).append(";").toString());
		style.append(new StringBuilder("font-size:").append(this.getCellFontSize(cell, element)).append("pt;").toString());
		int fStyle = cell.getFontStyle();
		if((fStyle & 0x4) != 0)
		{
			style.append("font-style:italic;");
		}
		if((fStyle & 0x2) != 0)
		{
			style.append("font-weight:bold;");
		}

		String s = "";
		if((fStyle & 0x8) != 0)
		{
			s = new StringBuilder(s).append("underline").toString();
		}
		if((fStyle & 0x10) != 0)
		{
			if(s.length() > 0)
				s = new StringBuilder(s).append(" line-through").toString();
			else
				s = new StringBuilder(s).append("line-through").toString();

		}
		if(!"".equals(s))
		{
			style.append(new StringBuilder("text-decoration:").append(s).append(";").toString()); 
		}
	}
	
	/**
	 *计算当前Cell的字号
	 */
	private int getCellFontSize(GridCellData cell, Grid2Element element)
	{
		Grid2Data grid2Data = element.getGrid2Data();
		// Without fit-to-size, the configured size is returned unchanged.
		int size = cell.getFontSize();
		// Fitting measures against the summed widths and heights of every spanned column and row,
		// hidden or not. It tries sizes from 6 up to the configured size and keeps the last one
		// that fits. A configured 12 that first overflows at 10 gives 9; if even 6 overflows, 6 is
		// still returned.
		if(cell.isFitFontSize())
		{
			Font font = new Font();
			font.setName(cell.getFontName());
			font.setSize(size);
			String showText = cell.getShowText();
			showText = showText == null ? "" : showText;
			int cellWidth = 0;
			int cellHeight = 0;
			
			int colSpan = cell.getColSpan();
			int rowSpan = cell.getRowSpan();
			int columnWidth = 0;
			int rowHeight = 0;
			
			for(int i = 0; i < colSpan; i++)
			{
				columnWidth += grid2Data.getColumnWidth(cell.getColIndex() + i);
			}
			for(int j = 0; j < rowSpan; j++)
			{
				rowHeight += grid2Data.getRowHeight(cell.getRowIndex() + j);
			}
			
			// Wrapping text is re-wrapped to the column width at each size before measuring, so
			// either its width or its height can stop the search.
			if(cell.isWrapLine())
			{
				size = 6;
				for(int i = 6; i <= cell.getFontSize(); i++)
				{
					font.setSize(i);
					showText = ComputerUtils.getWrapText(showText,font,columnWidth,element.getDisplay().getDisplayContainer());
					cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
					cellHeight = (int)ComputerUtils.getWrapTextHeight(showText, font, element.getDisplay().getDisplayContainer());
					if((cellWidth > columnWidth) || (cellHeight > rowHeight))
					{
						break;
					}
					size = i;
				}
			}
			else
			{
				
				// Multi-line text without wrapping is limited by both its measured width and its
				// measured height.
				if(showText.indexOf("\n")>=0)
				{
					size = 6;
					for(int i = 6; i <= cell.getFontSize(); i++)
					{
						font.setSize(i);
						cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
						cellHeight = (int)ComputerUtils.getWrapTextHeight(showText, font, element.getDisplay().getDisplayContainer());
						if((cellWidth > columnWidth) || (cellHeight > rowHeight))
						{
							break;
						}
						size = i;
					}
				}
				else 
				{
					// Single-line text is shrunk only when it overflows at the configured size,
					// and only its width is checked.
					cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
					if(cellWidth > columnWidth)
					{
						size = 6;
						for(int i = size; i <= cell.getFontSize(); i++)
						{
							font.setSize(i);
							cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
							if(cellWidth > columnWidth)
							{
								break;
							}
							size = i;
						}
					}
				}
			}
		}
		return size;
	}
	/**
	 * Returns false for a cell inside any recorded rectangle (bounds inclusive) other than at its
	 * top-left corner. For a rectangle from (3,5) to (4,6), cells (4,5), (3,6) and (4,6) are
	 * hidden and (3,5) stays visible; a null or empty list hides nothing.
	 */
	private boolean isCellVisible(int col, int row, ArrayList<Rectangle> mergeCells)
	{
		if(mergeCells == null || mergeCells.size() == 0)
			return true;
		int size = mergeCells.size();
		for(int i=0; i<size; i++)
		{
			Rectangle rect = mergeCells.get(i);
			if(col >= rect.x && col <= rect.width
				&& row >= rect.y && row <= rect.height
				&& (col != rect.x || row != rect.y))
				return false;
		}
		return true;
	}
	/**
	 * Maps a border style to CSS: dash styles to dashed, dot styles to dotted, Double to double,
	 * None to none, and Single or anything else to solid. It appends the result for one side: 1
	 * left, 2 top, 3 right, 4 bottom; other direction values append nothing.
	 */
	private void buildBorderStyle(BorderStyle style, int direction, StringBuilder styleBuffer)
	{
		String styleStr = "solid";
		switch(style)
		{
			case None:
				styleStr = "none";
				break;
			case Single:
			{
				break;
			}
			case SingleDash:
			case DoubleDash:
			{
				styleStr = "dashed";
				break;
			}
			case SingleDot:
			case DoubleDot:
			{
				styleStr = "dotted";
				break;
			}
			case Double:
			{
				styleStr = "double";
				break;
			}
			default:
		}

		switch(direction)
		{
			case 1:
				styleBuffer.append(new StringBuilder("border-left-style:").append(styleStr).append(";").toString());
				break;
			case 2:
				styleBuffer.append(new StringBuilder("border-top-style:").append(styleStr).append(";").toString());
				break;
			case 3:
				styleBuffer.append(new StringBuilder("border-right-style:").append(styleStr).append(";").toString());
				break;
			case 4:
				styleBuffer.append(new StringBuilder("border-bottom-style:").append(styleStr).append(";").toString());
				break;
			default:
		}
	}

	private void buildBorderStyle(int style, int direction, StringBuilder styleBuffer)
	{
		String styleStr = "solid";
		BorderStyle bStyle = (BorderStyle)GridEnums.getEnumValue(GridEnums.BorderStyle.class, style);
		switch(bStyle)
		{
		case None:
			styleStr = "none";
			break;
		case Single:
		{
			break;
		}
		case SingleDash:
		case DoubleDash:
		{
			styleStr = "dashed";
			break;
		}
		case SingleDot:
		case DoubleDot:
		{
			styleStr = "dotted";
			break;
		}
		case Double:
		{
			styleStr = "double";
			break;
		}
		default:
	}

	switch(direction)
	{
		case 1:
			styleBuffer.append(new StringBuilder("border-left-style:").append(styleStr).append(";").toString());
			break;
		case 2:
			styleBuffer.append(new StringBuilder("border-top-style:").append(styleStr).append(";").toString());
			break;
		case 3:
			styleBuffer.append(new StringBuilder("border-right-style:").append(styleStr).append(";").toString());
			break;
		case 4:
			styleBuffer.append(new StringBuilder("border-bottom-style:").append(styleStr).append(";").toString());
			break;
		default:
	}

	}
	/**
	 * Four zero-length cursor divs, two 1px wide and two 1px high, written into the main area and
	 * into every pane.
	 */
	private void buildCurDiv(TagBuilder builder)
	{
		builder.write("<div class=\"curDiv\" style=\"width:1px;height:0px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:1px;height:0px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:0px;height:1px;\"></div>");
		builder.write("<div class=\"curDiv\" style=\"width:0px;height:1px;\"></div>");
	}
	/**
	 * The drag point is 5px square in IE quirks mode and 1px otherwise, and starts hidden. The
	 * four selBorderDiv elements are 2px thick, two vertical and two horizontal, at zero length.
	 */
	private void buildSelBorderDiv(TagBuilder builder)
	{
		String dragHeight="1px";
		String dragWidth="1px";
		if((builder.isIE() && !builder.isStrict()))
		{
			dragHeight="5px";
			dragWidth="5px";
		}
		builder.write(new StringBuilder("<div class=\"dragPoint\" unselectable=\"on\" style=\"overflow:hidden;width:")
			.append(dragWidth).append("; height: ").append(dragHeight).append("; display: none;\" ></div>").toString());
		builder.write("<div class=\"selBorderDiv\" style=\"width:2px;height:0px;\"></div>");
		builder.write("<div class=\"selBorderDiv\" style=\"width:2px;height:0px;\"></div>");
		builder.write("<div class=\"selBorderDiv\" style=\"width:0px;height:2px;\"></div>");
		builder.write("<div class=\"selBorderDiv\" style=\"width:0px;height:2px;\"></div>");
	}
	static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static final int FONTSIZEFLOOR = 6;
	
	/**
	 * Spreadsheet-style names from a zero-based index: 0 is A, 25 is Z, 26 is AA and 27 is AB;
	 * negative input gives an empty string.
	 */
	private String getColTitleText(int column)
	{
		if(column < 0)
			return "";
		if(column < 26)
			return String.valueOf(ALPHABET.charAt(column));
		StringBuilder result = new StringBuilder();
		computeSubColTitle(column, result);
		return StringUtils.reverse(result.toString());
	}

	/**
	 * Builds the name right to left: the last letter comes from column % 26, then either a single
	 * letter at index column/26 - 1 or a recursive step. For 27 it appends B, column becomes 1, it
	 * appends A, and the caller reverses BA into AB.
	 */
	private void computeSubColTitle(int column, StringBuilder result)
	{
		result.append(ALPHABET.charAt(column % 26));
		column /= 26;
		if(column <= 26)
		{
			result.append(ALPHABET.charAt(column - 1));
		} else
		{
			computeSubColTitle(column - 1, result);
		}
	}
	/**
	 * Formats an RGB int as a six-digit lowercase hex color: 255 gives #0000ff and 0xff0000 gives
	 * #ff0000.
	 */
	private String intToHtmlColor(int i)
	{
		return new StringBuilder("#").append(StringUtils.leftPad(Integer.toHexString(i), 6, "0")).toString();
	}
	private void computeRowHeight(Grid2Data gridData, int rowIndex, Grid2Element widgetElement)
	{
		int height = 0;
		int colCount = gridData.getColumnCount();
		for(int i = 1; i < colCount; i++)
		{
			if(gridData.isColumnHidden(i))
				continue;
			if(gridData.getGridCellData(i, rowIndex).isMerged())
					continue;
			GridCellData cell = gridData.getGridCellData(i, rowIndex);
			if(cell.getRowSpan() > 1)
				continue;
			String showText = cell.getShowText();
			Font font = new Font();
			font.setName(cell.getFontName());
			font.setSize((int) (cell.getFontSize() * 0.75));
			if(showText == null || "".equals(showText))
				continue;
			int cellHeight =0;
			boolean colAuto = gridData.isColumnAutoWidth(i);
			if(colAuto)
			{
				cellHeight = TextSizeComputer.computeTextHeight(showText, font);
			} else
			{
				int width = gridData.getColumnWidth(i) - 6;// cell的左右border
				if(width < 0)
					width = 0;
				if(cell.isWrapLine())
					cellHeight = ComputerUtils.getWrapTextHeight(showText, font, width,widgetElement.getDisplay().getDisplayContainer());
				else
					cellHeight = TextSizeComputer.computeTextHeight(showText, font);
			}
			if(cellHeight > height)
			{
				height = cellHeight;
			}
		}
		gridData.setRowHeight(rowIndex, height);
	}
	/**
	 * 合并单元格去掉末尾隐藏行后的行数
	 */
	private int getRowRealSpan(Grid2Data gridData, GridCellData cell, boolean isFF)
	{
		// When isFF is false (IE quirks mode), scanning from the bottom stops at the last visible
		// row, so only trailing hidden rows are subtracted. Otherwise every hidden row after the
		// first is subtracted. For a span of 4 from row 2 with row 4 hidden and row 5 visible,
		// quirks mode returns 4 and other modes return 3.
		int rowSpan = cell.getRowSpan();
		int rowIndex = cell.getRowIndex();
		for(int i=rowIndex+rowSpan-1; i>rowIndex; i--)
		{
			if(gridData.isRowHidden(i))
				rowSpan--;
			else if(!isFF)
			{
				return rowSpan;
			}
		}
		return rowSpan;
	}
	private void computeColWidth(Grid2Data gridData, int colIndex, Grid2Element widgetElement)
	{
		int width = 0;
		int rowCount = gridData.getRowCount();
		for(int i = 1; i < rowCount; i++)
		{
			GridCellData cell = gridData.getGridCellData(colIndex, i);
			String showText = cell.getShowText();
			Font font = new Font();
			String name = cell.getFontName();
			if(name != null && !"".equals(name))
				font.setName(name);
			font.setSize(cell.getFontSize());
			if(showText == null || "".equals(showText))
				continue;
			int cellWidth = TextSizeComputer.computeSingleTextWidth(showText,
				font);
			if(cellWidth > width)
			{
				width = cellWidth;
			}
		}
		width = width >= 10 ? width : 10;
		gridData.setColumnWidth(colIndex, width);
	}
	
	/**
	 * 当前Grid是否带有拉伸列设置。如果带有拉伸列，则把被拉伸列的最终宽度保存到HashMap中。在createDataTable()中使用。
	 */
	private void computeGrabColsWidth(Grid2Data gridData, Grid2Element gridElement, boolean isIE)
	{
		if((gridElement.getGridOption() & COL_GRAB_MASK) != 0)
		{
			HashMap<Integer, Integer> grabColumnWidthMap = new HashMap<Integer, Integer>();
			
			int colCount = gridData.getColumnCount();
			int noGrabWidth = 0;
			if(gridElement.getRectangle() == null)
				return;
			
			// The available width is the grid rectangle width, minus 2 in IE quirks mode and minus
			// 17 when the visible rows are taller than the grid. Nothing is stored when no
			// rectangle is set or the result is not positive.
			int gWidth = gridElement.getRectangle().width;
			if(isIE)
				gWidth -= 2;
			if(hasVerticalScrollBar(gridData, gridElement, isIE))
				gWidth -= 17;
			if(gWidth <= 0)
				return;
			List<Integer> grabCols = new ArrayList<Integer>();
			// noGrabWidth ends up as the stored width of every visible column, grab columns
			// included, so only the surplus beyond the current layout is shared out.
			for(int i = 0; i < colCount; i++)
			{
				if(!gridData.getColumnGrab(i))
				{
					if(!gridData.isColumnHidden(i))
						noGrabWidth += gridData.getColumnWidth(i);
				} else
				{
					if(!gridData.isColumnHidden(i))
					{
						noGrabWidth += gridData.getColumnWidth(i);
						grabCols.add(i);
					}
				}
			}
			// A surplus of 1px or less leaves the map unset, so the stored widths are used.
			if(gWidth - noGrabWidth <= 1)
				return;
			
			int totalGrabbed = 0;
			int len = grabCols.size();
			if(len > 0)
			{
				int totalWidth = 0;
				for(int i = 0; i < len; i++)
					totalWidth += gridData.getColumnWidth(grabCols.get(i));
				
				// Each visible grab column gets a truncated share of the surplus in proportion to
				// its stored width, and the rounding remainder goes to the last grab column. Three
				// 100px grab columns sharing 100px each get 33, and the last also receives the
				// remaining 1, ending at 133, 133 and 134.
				for(int i = 0; i < len; i++)
				{
					int colIndex = grabCols.get(i);
					int cWidth = gridData.getColumnWidth(colIndex);
					int taken = (int)((float)cWidth / totalWidth * (gWidth - noGrabWidth));
					
					int nWidth = cWidth + taken;
					totalGrabbed += taken;
					if(nWidth < 1)
					{
						grabColumnWidthMap.put(colIndex, nWidth);
					} else
					{
						grabColumnWidthMap.put(colIndex, nWidth);
					}
				}
				int left = gWidth - noGrabWidth - totalGrabbed;
				if(left > 0)
				{
					int colIndex = grabCols.get(grabCols.size()-1);
					
					grabColumnWidthMap.put(colIndex, grabColumnWidthMap.get(colIndex) + left);
				}
				
			}
			
			// The map is stored even when no grab column is visible, in which case it is empty.
			gridElement.setParameter("grabColumnWidthMap", grabColumnWidthMap);
		}
	}

	/**
	 * 返回true时需要显示垂直滚动条
	 */
	private boolean hasVerticalScrollBar(Grid2Data gridData, Grid2Element gridElement, boolean isIe)
	{
		// True when the summed heights of the visible rows exceed the grid rectangle height, which
		// loses 2px in IE quirks mode; rows totalling 410px in a 400px grid count as needing a
		// scroll bar.
		int rowCount = gridData.getRowCount();
		int totalHeight = 0;
		int gHeight = gridElement.getRectangle().height;
		
		if(isIe)
			gHeight -= 2;//border-width
		for(int i = 0; i < rowCount; i++)
		{
			if(!gridData.isRowHidden(i))
				totalHeight += gridData.getRowHeight(i);
		}
		if(totalHeight > gHeight)
			return true;
		else
			return false;
	}
}
