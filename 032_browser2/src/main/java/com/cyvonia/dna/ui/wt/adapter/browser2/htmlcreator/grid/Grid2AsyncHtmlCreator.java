/*
 * Renders a Grid2Element as absolutely positioned HTML divs: a scrolling data area plus fixed
 * header, footer and corner regions, all built by one cell-range renderer. A render pass first
 * resizes auto-width columns and auto-height rows in the grid data. It then stores stretched
 * grab-column widths on the element as the grabColumnWidthMap parameter, which every region reads.
 * buildGivenRangeCells caches the inner HTML of spanning cells so buildMergeCells can reuse it in
 * each region's merge overlay. The pass ends by clearing that parameter and every cell cache.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid;

import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.text.ComboButtonCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.HtmlTransfer;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellControl;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellEditor;
import com.cyvonia.dna.ui.wt.grid2.GridDefaultSetting;
import com.cyvonia.dna.ui.wt.grid2.GridEnums;
import com.cyvonia.dna.ui.wt.grid2.elements.GradientBackgroundInfo;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2CellField;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2FieldList;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no instance fields, so every caller can share INSTANCE. All state for one render lives in
 * the Grid2Element parameters and in per-cell data.
 */
public class Grid2AsyncHtmlCreator
extends CompositeHtmlCreator<Grid2Element> {
    /**
     * Shared instance; the constructor is private, so this is the only way to obtain the renderer.
     */
    public static final Grid2AsyncHtmlCreator INSTANCE = new Grid2AsyncHtmlCreator();
    private static final int COL_GRAB_MASK = 131072;
    static final String COLUMN_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final int FONTSIZEFLOOR = 6;

    private Grid2AsyncHtmlCreator() {
    }

    /**
     * Writes the grid inline only when the control adapter reports that the element is not
     * rendered through an iframe; in iframe mode this method writes nothing.
     */
    @Override
    public void doCreateHtml(Grid2Element widgetElement, TagBuilder builder) {
        if (!this.getControlAdapter(widgetElement).isRenderByIframe(widgetElement)) {
            ArrayList<Grid2Element> dataModelExtList = new ArrayList<Grid2Element>();
            this._doCreateHtml(widgetElement, builder);
        }
    }

    /**
     * Runs a full render pass wrapped in a div of class GridAsyncTopDiv. Unlike doCreateHtml, it
     * does not consult the iframe flag.
     */
    public void doGridCreateHtml(Grid2Element widgetElement, TagBuilder builder, boolean isIframeMode) {
        builder.beginDiv();
        builder.setClasses("GridAsyncTopDiv");
        builder.v();
        this._doCreateHtml(widgetElement, builder);
        builder.endDiv();
    }

    /**
     * Runs one full render pass. The three compute steps must come first: they write adjusted
     * widths and heights into gridData and the grab map onto the element, and every later region
     * reads those. The data table is written before the cover because buildTable fills the
     * cellContentCache entries that the cover's merge overlays read.
     */
    public void _doCreateHtml(Grid2Element element, TagBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        this.computeAutoColsWidth(gridData, element);
        this.computeAutoRowsHeight(gridData, element);
        // The IE border allowance in grab widths applies only to IE in non-strict mode.
        this.computeGrabColsWidth(gridData, element, builder.isIE() && !builder.isStrict());
        this.createDataTable(element, builder);
        StringBuilder sb = new StringBuilder();
        // The cover window starts after the header rows and header columns. Example: 30 rows with
        // 1 header row and 2 footer rows gives rowStart 1 and a row count of 28.
        this.createCover(element, sb, gridData.getHeaderRowCount(), gridData.getRowCount() - gridData.getFooterRowCount(), gridData.getHeaderColumnCount(), gridData.getColumnCount() - gridData.getFooterColumnCount());
        builder.write(sb);
        // The fixed regions follow the data table. Each one builds its own tables, cursor and
        // selection divs, and merge overlays from the same cell data.
        this.createGridHeaderRow(element, builder);
        this.createGridHeaderCol(element, builder);
        this.createGridHeaderLeftTop(element, builder);
        this.createGridFooterRow(element, builder);
        this.createGridFooterCol(element, builder);
        this.createGridFooterRightBottom(element, builder);
        this.createGridFooterLeftBottom(element, builder);
        this.createGridHeaderRightTop(element, builder);
        // Drops the grab map, so later renders outside this pass, such as buildGivenRowRangeCells,
        // fall back to the stored column widths.
        element.setParameter("grabColumnWidthMap", null);
        builder.write("<input type=text class=\"inputProxyAsyncDepr\" style=\"display:none;\">");
        builder.write("<div class=\"exchange_divAsync\"></div>");
        // The same ComboButtonCreator writes two buttons. Only the second gets the text-btn class
        // names, which are set between the two calls.
        ComboButtonCreator cbc = new ComboButtonCreator();
        cbc.setState(1);
        cbc.setWidgetElement(element);
        cbc.createButtonHtml(false, builder);
        cbc.setClassName("text-btn-base text-btn-image");
        cbc.createButtonHtml(false, builder);
        // IE 6 gets its own class names for the selection-area and resize divs, and every other
        // browser gets the generic ones. Both resize divs start at zero width.
        if (builder.isIE() && "6".equals(builder.getVersion())) {
            builder.write("<div class=\"def_select_area_div_IE6Async\"></div>");
            builder.write("<div class=\"resizeDiv_IE6Async\" style=\"width:0px;\"></div>");
        } else {
            builder.write("<div class=\"def_select_area_divAsync\"></div>");
            builder.write("<div class=\"resizeDiv2Async\" style=\"width:0px;\"></div>");
        }
        builder.write("<div class=\"select_area_change_divAsync\"></div>");
        this.createChildrenHtml(element, builder);
        // Clears the merge content cache on every cell, including cells outside the rendered row
        // window, so cached HTML from this pass never appears in a later one. getGridCellData
        // takes the column first, then the row.
        for (int i = 0; i < gridData.getColumnCount(); ++i) {
            for (int j = 0; j < gridData.getRowCount(); ++j) {
                GridCellData cell = gridData.getGridCellData(i, j);
                cell.setCellData("cellContentCache", null);
            }
        }
    }

    /**
     * Builds one region's overlay layer: a hidden placeholder, the cursor and selection-border
     * divs, and a div for each merged range anchored in the given window. The overlay is sized to
     * the whole grid rather than the region. Its height is one pixel more than the summed visible
     * row heights, e.g. rows of 20, 20 and a hidden one give 41.
     */
    private void createCover(Grid2Element element, StringBuilder builder, int rowStart, int rowCount, int colStart, int colCount) {
        builder.append("<div class=\"coverWrapper\">");
        int height = Grid2AsyncHtmlCreator.getRowsHeightCount(element, 0, element.getGrid2Data().getRowCount());
        int width = Grid2AsyncHtmlCreator.getColWidthsSum(0, element.getGrid2Data().getColumnCount(), element);
        builder.append(new StringBuilder("<div class=\"gridCover\" style=\"height:").append(height + 1).append("px;width:").append(width).append("px;\">").toString());
        builder.append("<div style=\"display:none;\"></div>");
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        this.buildMergeCells(element, builder, rowStart, rowCount, colStart, colCount);
        builder.append("</DIV>");
        builder.append("</DIV>");
    }

    /**
     * Sums visible row heights in [index, index + rowCount). An out-of-range request returns 0
     * instead of failing: an index at or past the row count, a negative count, or a range past the
     * last row. Example with heights 20, 25 (hidden), 30: (0, 3) gives 50, (1, 2) gives 30, and
     * (3, 0) gives 0 because index 3 equals the row count.
     */
    public static int getRowsHeightCount(Grid2Element element, int index, int rowCount) {
        Grid2Data grid2Data = element.getGrid2Data();
        int count = 0;
        if (index < 0 || index >= grid2Data.getRowCount() || rowCount < 0 || index + rowCount > grid2Data.getRowCount()) {
            return count;
        }
        int i = index;
        int j = index + rowCount;
        while (i < j) {
            if (!grid2Data.isRowHidden(i)) {
                count += grid2Data.getRowHeight(i);
            }
            ++i;
        }
        return count;
    }

    /**
     * Emits one positioned div per merged range whose top-left corner lies in the window; both
     * window ends count as inside. Font, style and alignment come from the anchor cell. The inner
     * HTML is whatever buildGivenRangeCells cached on that cell earlier in the pass, so a merge
     * whose anchor was not rendered gets an empty text wrapper.
     */
    private void buildMergeCells(Grid2Element element, StringBuilder builder, int rowStart, int rowCount, int colStart, int colCount) {
        Grid2FieldList merges = element.getGrid2Data().merges();
        for (int i = 0; i < merges.count(); ++i) {
            Grid2CellField merge = (Grid2CellField)merges.get(i);
            if (merge.top < rowStart || merge.top > rowStart + rowCount || merge.left < colStart || merge.left > colStart + colCount) continue;
            // Merges that start in the footer columns are positioned from colStart, matching a
            // footer region that draws from its own origin; all others are positioned from column
            // 0. Example: 10 columns with 2 footer columns, merge.left 9 and colStart 8 puts left
            // at the width of column 8.
            int left = merge.left > element.getGrid2Data().getColumnCount() - element.getGrid2Data().getFooterColumnCount() - 1 ? Grid2AsyncHtmlCreator.getColWidthsSum(colStart, merge.left - colStart, element) : Grid2AsyncHtmlCreator.getColWidthsSum(0, merge.left, element);
            // Rows follow the same rule: a merge starting in the footer rows is measured from
            // rowStart, and any other from row 0.
            int top = merge.top > element.getGrid2Data().getRowCount() - element.getGrid2Data().getFooterRowCount() - 1 ? Grid2AsyncHtmlCreator.getRowsHeightCount(element, rowStart, merge.top - rowStart) : Grid2AsyncHtmlCreator.getRowsHeightCount(element, 0, merge.top);
            // Width and height count only the visible columns and rows inside the merge, so hiding
            // one of them shrinks the overlay.
            int width = Grid2AsyncHtmlCreator.getColWidthsSum(merge.left, merge.right - merge.left + 1, element);
            int height = Grid2AsyncHtmlCreator.getRowsHeightCount(element, merge.top, merge.bottom - merge.top + 1);
            builder.append("<DIV");
            builder.append(" class=\" gridCellAsync gridMergeRect\" style=\"");
            builder.append(new StringBuilder("left:").append(left).append("px;").toString());
            builder.append(new StringBuilder("top:").append(top).append("px;").toString());
            // On non-IE browsers the width loses 5 px and the height 1 px, clamped at 0. Ordinary
            // cells get the same allowances in buildTitleCell and buildCommonCell.
            boolean isIe = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie");
            int widthExcept = isIe ? 0 : 5;
            int heightExcept = isIe ? 0 : 1;
            builder.append(new StringBuilder("width:").append(Math.max(0, width - widthExcept)).append("px;").toString());
            builder.append(new StringBuilder("height:").append(Math.max(0, height - heightExcept)).append("px;").toString());
            GridCellData cell = element.getGrid2Data().getGridCellData(merge.left, merge.top);
            Grid2AsyncHtmlCreator.buildCellFont(builder, cell, element.getDefaultSetting(), element);
            Grid2AsyncHtmlCreator.buildCommonCellStyle(builder, cell, element.getDefaultSetting());
            // A null table buffer makes buildTitleCellStyle write only style text, with no bgc,
            // rbc or bbc attributes. Because title is false, a cell with no color of its own gets
            // the grid's default back color.
            Grid2AsyncHtmlCreator.buildTitleCellStyle(null, builder, cell, false, element.getDefaultSetting());
            builder.append("\"");
            // ri and ci are the anchor row and column. rs and cs are spans counted inclusively,
            // e.g. top 2 and bottom 4 gives rs=3.
            builder.append(new StringBuilder(" ri=").append(merge.top).toString());
            builder.append(new StringBuilder(" ci=").append(merge.left).toString());
            builder.append(new StringBuilder(" rs=").append(merge.bottom - merge.top + 1).toString());
            builder.append(new StringBuilder(" cs=").append(merge.right - merge.left + 1).toString());
            String title = cell.getTitle();
            if (title != null) {
                // The tooltip is escaped through HtmlTransfer before it goes into the title
                // attribute.
                builder.append(new StringBuilder(" title=\"").append(HtmlTransfer.parseInnerText(title)).append("\" ").toString());
            }
            if (cell.isWrapLine()) {
                builder.append(" wl=1 ");
            }
            // The va code is t for Fore, b for Back and m otherwise. Auto defers to the grid
            // default, and any other explicit value stays m.
            String va = "m";
            GridEnums.TextAlignment vAlign = (GridEnums.TextAlignment)((Object)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getVertAlign()));
            if (vAlign != GridEnums.TextAlignment.Auto) {
                switch (vAlign) {
                    case Fore: {
                        va = "t";
                        break;
                    }
                    case Back: {
                        va = "b";
                    }
                }
            } else {
                GridEnums.TextAlignment textAlign = element.getDefaultSetting().getDefaultTextVAlign();
                if (textAlign != null) {
                    if (GridEnums.TextAlignment.Fore.equals((Object)textAlign)) {
                        va = "t";
                    } else if (GridEnums.TextAlignment.Back.equals((Object)textAlign)) {
                        va = "b";
                    }
                }
            }
            builder.append(" va=\"");
            builder.append(new StringBuilder(String.valueOf(va)).append("\"").toString());
            builder.append(">");
            builder.append("<div class=\"textWrapperAsync\" style=\"top:");
            int textTop = 0;
            int textHeight = 0;
            Font font = new Font();
            font.setName(cell.getFontName());
            font.setSize(cell.getFontSize());
            // Text height uses the wrap measure at the merge width for wrapping cells and a
            // multi-line measure when the text has a newline. Otherwise it is the height of one
            // letter in the cell font.
            if (cell.isWrapLine()) {
                textHeight = ComputerUtils.getWrapTextHeight(cell.getShowText(), font, width, element.getDisplay().getDisplayContainer());
            } else if (cell.getShowText() != null && cell.getShowText().indexOf("\n") >= 0) {
                textHeight = ComputerUtils.getWrapTextHeight(cell.getShowText(), font, element.getDisplay().getDisplayContainer());
            } else {
                textHeight = TextSizeComputer.computeTextHeight("a", font);
            }
            // The wrapper offset is 0 for top, height minus text height for bottom, and half that
            // for middle, never below 0. Example: height 50 and text 14 in the middle gives 18.
            textTop = "t".equals(va) ? 0 : ("b".equals(va) ? Math.max(0, height - textHeight) : Math.max(0, (height - textHeight) / 2));
            builder.append(new StringBuilder().append(textTop).toString());
            builder.append("px;\">");
            // The cache holds the cell's content markup from buildGivenRangeCells; it is null if
            // this anchor cell was not rendered in the current pass.
            StringBuilder cellContent = (StringBuilder)cell.getCellData("cellContentCache");
            if (cellContent != null) {
                builder.append(cellContent);
            }
            builder.append("</div>");
            builder.append("</DIV>");
        }
    }

    /**
     * Builds the scrolling body from every column but only the element's render window of rows.
     * Spacer divs take the place of the rows above and below that window.
     */
    private void createDataTable(Grid2Element element, TagBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        StringBuilder sb = new StringBuilder();
        this.buildTable(element, sb, 0, gridData.getColumnCount(), element.getRenderTop(), element.getRenderCount(), true);
        builder.write(sb);
    }

    /**
     * Builds the fixed top-left corner from the header rows and header columns. Both counts are
     * raised to at least 1, so title row 0 and title column 0 always appear here, even in a grid
     * that declares no header.
     */
    public void createGridHeaderLeftTop(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            // The map exists only during a render pass that computed grab widths; without it,
            // every width below is a stored column width.
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int headerRowCount = gridData.getHeaderRowCount();
        int headerColCount = gridData.getHeaderColumnCount();
        headerRowCount = headerRowCount < 1 ? 1 : headerRowCount;
        headerColCount = headerColCount < 1 ? 1 : headerColCount;
        int width = 0;
        // A hidden header column adds nothing. A grab column uses its stretched width only when
        // the map has an entry for it and grid option bit 0x20000 is set.
        for (int i = 0; i < headerColCount; ++i) {
            if (gridData.isColumnHidden(i)) continue;
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(i) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(i)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(i)).intValue();
                continue;
            }
            width += gridData.getColumnWidth(i);
        }
        // The height starts with one pixel per header row plus one, and hidden rows still count.
        // Example: two header rows of 20 px give 2 + 1 + 40 = 43.
        int height = headerRowCount + 1;
        for (int i = 0; i < headerRowCount; ++i) {
            height += gridData.getRowHeight(i);
        }
        builder.append(new StringBuilder("<div class=\"headerLeftTop2Async\" style=\"height:").append(height).append("px;width:").append(width).append("px\">").toString());
        if (headerRowCount >= 0 && headerColCount >= 0) {
            // The non-async table has zero-height spacers, because the corner shows only its own
            // fixed rows.
            this.buildTable(element, builder, 0, headerColCount, 0, headerRowCount, false);
        }
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        this.buildMergeCells(element, builder, 0, headerRowCount, 0, headerColCount);
        // Of all the regions, only this corner carries the inputProxyAsync text input.
        builder.append("<input type=text class=\"inputProxyAsync\">");
        builder.append("</div>");
    }

    /**
     * Renders the corner into a scratch StringBuilder, then writes it to the TagBuilder in one
     * call. The other TagBuilder overloads follow the same pattern.
     */
    private void createGridHeaderLeftTop(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridHeaderLeftTop(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the bottom-right corner from the footer rows and footer columns, which are the last
     * footerColCount indices (10 columns with 2 footers gives 8 and 9). Footer counts are not
     * floored, so a grid without footers yields a zero-sized div with empty tables.
     */
    public void createGridFooterRightBottom(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int footerRowCount = gridData.getFooterRowCount();
        int footerColCount = gridData.getFooterColumnCount();
        int width = 0;
        int i = 0;
        int j = gridData.getColumnCount() - footerColCount;
        while (i < footerColCount) {
            // The hidden check sits inside the grab test, so a hidden footer column that is not
            // grab-stretched still adds its stored width.
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(j) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(j) && !gridData.isColumnHidden(j)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(j)).intValue();
            } else {
                width += gridData.getColumnWidth(j);
            }
            ++i;
            ++j;
        }
        // Footer row heights are summed without skipping hidden rows and with no extra pixels.
        int height = 0;
        int i2 = 0;
        int j2 = gridData.getRowCount() - footerRowCount;
        while (i2 < footerRowCount) {
            height += gridData.getRowHeight(j2);
            ++i2;
            ++j2;
        }
        builder.append(new StringBuilder("<div class=\"footerRightBottom2Async\" style=\"height:").append(height).append("px;width:").append(width).append("px\">").toString());
        if (footerRowCount >= 0 && footerColCount >= 0) {
            this.buildTable(element, builder, gridData.getColumnCount() - footerColCount, footerColCount, gridData.getRowCount() - footerRowCount, footerRowCount, false);
        }
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        // Only merges anchored in the footer rows and footer columns are overlaid in this corner.
        this.buildMergeCells(element, builder, gridData.getRowCount() - footerRowCount, footerRowCount, gridData.getColumnCount() - footerColCount, footerColCount);
        builder.append("</div>");
    }

    public void createGridFooterRightBottom(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridFooterRightBottom(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the top-right corner by crossing the header rows (at least one) with the footer
     * columns. Width follows the footer-column rule. Height sums the header rows with no extra
     * pixels, unlike the left-top corner.
     */
    public void createGridHeaderRightTop(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int headerRowCount = gridData.getHeaderRowCount();
        int footerColCount = gridData.getFooterColumnCount();
        headerRowCount = headerRowCount < 1 ? 1 : headerRowCount;
        int width = 0;
        int i = 0;
        int j = gridData.getColumnCount() - footerColCount;
        while (i < footerColCount) {
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(j) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(j) && !gridData.isColumnHidden(j)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(j)).intValue();
            } else {
                width += gridData.getColumnWidth(j);
            }
            ++i;
            ++j;
        }
        int height = 0;
        for (int i2 = 0; i2 < headerRowCount; ++i2) {
            height += gridData.getRowHeight(i2);
        }
        builder.append(new StringBuilder("<div class=\"headerRightTop2Async\" style=\"height:").append(height).append("px;width:").append(width).append("px\">").toString());
        if (headerRowCount >= 0 && footerColCount >= 0) {
            // The table starts at the first footer column and row 0, so it draws the same header
            // rows as the left-top corner.
            this.buildTable(element, builder, gridData.getColumnCount() - footerColCount, footerColCount, 0, headerRowCount, false);
        }
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        this.buildMergeCells(element, builder, 0, headerRowCount, gridData.getColumnCount() - footerColCount, footerColCount);
        builder.append("</div>");
    }

    public void createGridHeaderRightTop(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridHeaderRightTop(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the bottom-left corner by crossing the footer rows with the header columns. The
     * header columns are floored to 1, so column 0 is always included.
     */
    public void createGridFooterLeftBottom(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int footerRowCount = gridData.getFooterRowCount();
        int headerColCount = gridData.getHeaderColumnCount();
        headerColCount = headerColCount < 1 ? 1 : headerColCount;
        int width = 0;
        for (int i = 0; i < headerColCount; ++i) {
            // In this corner, hidden header columns that are not grab-stretched still add their
            // stored width.
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(i) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(i) && !gridData.isColumnHidden(i)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(i)).intValue();
                continue;
            }
            width += gridData.getColumnWidth(i);
        }
        int height = 0;
        int i2 = 0;
        int j = gridData.getRowCount() - footerRowCount;
        while (i2 < footerRowCount) {
            height += gridData.getRowHeight(j);
            ++i2;
            ++j;
        }
        builder.append(new StringBuilder("<div class=\"footerLeftBottom2Async\" style=\"height:").append(height).append("px;width:").append(width).append("px\">").toString());
        if (footerRowCount >= 0 && headerColCount >= 0) {
            this.buildTable(element, builder, 0, headerColCount, gridData.getRowCount() - footerRowCount, footerRowCount, false);
        }
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        this.buildMergeCells(element, builder, gridData.getRowCount() - footerRowCount, footerRowCount, 0, headerColCount);
        builder.append("</div>");
    }

    public void createGridFooterLeftBottom(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridFooterLeftBottom(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the fixed header strip across every column for the header rows (at least one). Only
     * the height is set inline, so the content decides the width.
     */
    public void createGridHeaderRow(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        int headerRowCount = gridData.getHeaderRowCount();
        headerRowCount = headerRowCount < 1 ? 1 : headerRowCount;
        int height = 0;
        for (int i = 0; i < headerRowCount; ++i) {
            height += gridData.getRowHeight(i);
        }
        builder.append(new StringBuilder("<div class=\"headerRowDiv2Async\" style=\"height:").append(height).append("px\">").toString());
        this.buildTable(element, builder, 0, gridData.getColumnCount(), 0, headerRowCount, false);
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        // Overlays only merges anchored in the header rows at or after the first body column.
        this.buildMergeCells(element, builder, 0, headerRowCount, gridData.getHeaderColumnCount(), gridData.getColumnCount() - gridData.getFooterColumnCount());
        builder.append("</div>");
    }

    public void createGridHeaderRow(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridHeaderRow(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the fixed footer strip across every column for the footer rows. With no footer rows
     * it emits an empty, zero-height div.
     */
    public void createGridFooterRow(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        int footerRowCount = gridData.getFooterRowCount();
        int height = 0;
        int i = 0;
        int j = gridData.getRowCount() - footerRowCount;
        while (i < footerRowCount) {
            height += gridData.getRowHeight(j);
            ++i;
            ++j;
        }
        builder.append(new StringBuilder("<div class=\"footerRowDiv2Async\" style=\"height:").append(height).append("px\">").toString());
        this.buildTable(element, builder, 0, gridData.getColumnCount(), gridData.getRowCount() - footerRowCount, footerRowCount, false);
        this.buildCurDiv(builder);
        this.buildSelBorderDiv(builder);
        this.buildMergeCells(element, builder, gridData.getRowCount() - footerRowCount, footerRowCount, gridData.getHeaderColumnCount(), gridData.getColumnCount() - gridData.getFooterColumnCount());
        builder.append("</div>");
    }

    public void createGridFooterRow(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridFooterRow(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the fixed left strip: the header columns (at least one) over the same row window as
     * the data table, plus a cover that holds merges anchored in those columns.
     */
    public void createGridHeaderCol(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int headerColCount = gridData.getHeaderColumnCount();
        headerColCount = headerColCount < 1 ? 1 : headerColCount;
        int width = 0;
        for (int i = 0; i < headerColCount; ++i) {
            if (gridData.isColumnHidden(i)) continue;
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(i) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(i)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(i)).intValue();
                continue;
            }
            width += gridData.getColumnWidth(i);
        }
        builder.append(new StringBuilder("<div class=\"headerColDiv2Async\" style=\"width:").append(width).append("px\">").toString());
        // Async mode gives this strip the same spacer heights as the data table, so both have the
        // full grid height.
        this.buildTable(element, builder, 0, headerColCount, element.getRenderTop(), element.getRenderCount(), true);
        this.createCover(element, builder, gridData.getHeaderRowCount(), gridData.getRowCount() - gridData.getFooterRowCount(), 0, headerColCount);
        builder.append("</div>");
    }

    public void createGridHeaderCol(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridHeaderCol(element, sb);
        builder.write(sb);
    }

    /**
     * Builds the fixed right strip: the footer columns over the data table's row window, with its
     * own cover. With no footer columns, its width and table are empty.
     */
    public void createGridFooterCol(Grid2Element element, StringBuilder builder) {
        Grid2Data gridData = element.getGrid2Data();
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        int footerColCount = gridData.getFooterColumnCount();
        int width = 0;
        int i = 0;
        int j = gridData.getColumnCount() - footerColCount;
        while (i < footerColCount) {
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(j) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(j) && !gridData.isColumnHidden(j)) {
                width += ((Integer)((Map)grabColumnWidthMap).get(j)).intValue();
            } else {
                width += gridData.getColumnWidth(j);
            }
            ++i;
            ++j;
        }
        builder.append(new StringBuilder("<div class=\"footerColDiv2Async\" style=\"width:").append(width).append("px\">").toString());
        int colCount = gridData.getColumnCount();
        // Footer columns start at colCount - footerColCount, so this table and its cover draw only
        // the trailing columns.
        this.buildTable(element, builder, colCount - footerColCount, footerColCount, element.getRenderTop(), element.getRenderCount(), true);
        this.createCover(element, builder, gridData.getHeaderRowCount(), gridData.getRowCount() - gridData.getFooterRowCount(), colCount - footerColCount, footerColCount);
        builder.append("</div>");
    }

    public void createGridFooterCol(Grid2Element element, TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.createGridFooterCol(element, sb);
        builder.write(sb);
    }

    /**
     * Wraps a cell range in a tableWrapper with a spacer div before and after it. In async mode
     * the spacers hold the visible height of the rows above and below the window, so the wrapper
     * is as tall as the whole grid; otherwise both spacers are 0 px. Example: 100 rows of 20 px
     * with rowStart 10 and rowCount 30 gives 200 above and 60 x 20 = 1200 below.
     */
    private void buildTable(Grid2Element element, StringBuilder builder, int colStart, int colCount, int rowStart, int rowCount, boolean async) {
        int upTakenHeight = 0;
        int downTakenHeight = 0;
        int rowEnd = rowStart + rowCount - 1;
        builder.append("<div class=\"tableWrapper\">");
        if (async) {
            upTakenHeight = Grid2AsyncHtmlCreator.getRowsHeightCount(element, 0, rowStart);
            int downRowStart = rowEnd + 1;
            // When the window reaches the last row, downRowStart equals the row count and
            // getRowsHeightCount returns 0.
            downTakenHeight = Grid2AsyncHtmlCreator.getRowsHeightCount(element, downRowStart, element.getGrid2Data().getRowCount() - downRowStart);
        }
        builder.append(new StringBuilder("<div class=\"gridTakenDiv\" style=\"left:0px;top:0px;height:").append(upTakenHeight).append("px;\"></div>").toString());
        StringBuilder sb = new StringBuilder(1024);
        Grid2AsyncHtmlCreator.buildGivenRangeCells(element, sb, colStart, colCount, rowStart, rowCount);
        builder.append(sb);
        builder.append(new StringBuilder("<div class=\"gridTakenDiv\" style=\"left:0px;top:0px;height:").append(downTakenHeight).append("px;\"></div>").toString());
        builder.append("</DIV>");
    }

    /**
     * Writes a range of cells as HTML. First comes a firstRow div with a zero-height marker per
     * column giving its left offset and width. Then each row becomes a rowDiv holding a leading
     * marker and one positioned div per cell. Row 0 and column 0 of the whole grid are drawn as
     * title cells, and the rest go through buildCommonCell.
     */
    public static void buildGivenRangeCells(Grid2Element element, StringBuilder table, int colStart, int colCount, int rowStart, int rowCount) {
        Object grabColumnWidthMap = null;
        if (element.getParameter("grabColumnWidthMap") != null) {
            grabColumnWidthMap = (Map)element.getParameter("grabColumnWidthMap");
        }
        boolean cVisible = true;
        int colEnd = colStart + colCount;
        int rowEnd = rowStart + rowCount;
        boolean rVisible = true;
        Grid2Data gridData = element.getGrid2Data();
        GridDefaultSetting setting = element.getDefaultSetting();
        // The row width sums the stored widths of visible columns and ignores the grab map, unlike
        // the rw value on each marker below.
        int totalWidth = Grid2AsyncHtmlCreator.getColWidthsSum(colStart, colCount, element);
        table.append(new StringBuilder("<div class=\"firstRow\" style=\"width:").append(totalWidth).append("px;\">").toString());
        table.append("<div class=\"firstRowCell\"  style=\"height:0px;width:0px;\"></div>");
        for (int i = colStart; i < colEnd; ++i) {
            cVisible = !gridData.isColumnHidden(i);
            int width = 0;
            // rw holds the grab-stretched width when the map, the option bit and the grab flag all
            // apply to a visible column; otherwise it holds the stored width. The marker's style
            // width is always the stored width minus 1, floored at 0.
            if (grabColumnWidthMap != null && ((Map)grabColumnWidthMap).get(i) != null && (element.getGridOption() & 0x20000) != 0 && gridData.getColumnGrab(i) && !gridData.isColumnHidden(i)) {
                width = (Integer)((Map)grabColumnWidthMap).get(i);
            } else {
                width = gridData.getColumnWidth(i);
            }
            width = Math.max(0, width);
            if (!cVisible) {
                // Hidden columns keep a marker flagged hf=1, so the marker count stays one per
                // column in the range.
                table.append(new StringBuilder("<div class=\"firstRowCellAsync\"  hf=1 rw=\"").append(width).append("px\" ").toString());
                table.append(" style=\"");
                int left = Grid2AsyncHtmlCreator.getColWidthsSum(colStart, i - colStart, element);
                table.append(new StringBuilder("left:").append(left).append("px;").toString());
                table.append(new StringBuilder("width:").append(Math.max(0, element.getGrid2Data().getColumnWidth(i) - 1)).append("px;").toString());
                table.append("height:0px;");
                table.append("\"");
            } else {
                table.append("<div class=\"firstRowCellAsync\" ");
                table.append("style=\"");
                int left = Grid2AsyncHtmlCreator.getColWidthsSum(colStart, i - colStart, element);
                table.append(new StringBuilder("left:").append(left).append("px;").toString());
                table.append(new StringBuilder("width:").append(Math.max(0, element.getGrid2Data().getColumnWidth(i) - 1)).append("px;").toString());
                table.append("height:0px;");
                table.append("\"");
            }
            // Grab columns are tagged grab=1 and carry their stored width in ocw, beside the
            // possibly stretched rw.
            if (gridData.getColumnGrab(i)) {
                table.append("grab=1");
                table.append(new StringBuilder(" ocw=").append(gridData.getColumnWidth(i)).toString());
            }
            table.append("></div>");
        }
        table.append("</div>");
        cVisible = true;
        boolean firstRowVisible = false;
        // Indent counters are indexed by absolute row and column, so the array is rowEnd by colEnd
        // and every entry starts at zero.
        Integer[][] expandIndents = new Integer[rowEnd][colEnd];
        for (int i = 0; i < expandIndents.length; ++i) {
            for (int j = 0; j < expandIndents[i].length; ++j) {
                expandIndents[i][j] = 0;
            }
        }
        for (int i = rowStart; i < rowEnd; ++i) {
            rVisible = !gridData.isRowHidden(i);
            int height = Math.max(0, gridData.getRowHeight(i));
            table.append("<div class=\"rowDiv\" style=\"");
            // Hidden rows stay in the markup with display:none. The first visible row is drawn one
            // pixel shorter: 20 becomes 19, and 1 or 0 becomes 0.
            if (!rVisible) {
                table.append("display:none;");
            } else if (!firstRowVisible) {
                height = height - 1 > 0 ? height - 1 : 0;
                firstRowVisible = true;
            }
            table.append(new StringBuilder("height:").append(height).append("px;").toString());
            table.append(new StringBuilder("width:").append(totalWidth).append("px;").toString());
            ImageDescriptor rowBackImage = gridData.getRowBackImage(i);
            if (rowBackImage != null) {
                table.append("background-image:url(");
                table.append(new StringBuilder(String.valueOf(rowBackImage.getDNAURI())).append(");").toString());
            }
            int rowBGColor = gridData.getRowBackgroundColor(i);
            // The row background color is written only when it is positive, so 0 and negative
            // values leave it unset.
            if (rowBGColor > 0) {
                table.append(" background-color:");
                table.append(new StringBuilder(String.valueOf(Grid2AsyncHtmlCreator.intToHtmlColor(rowBGColor))).append(";").toString());
            }
            table.append("\"");
            table.append(" >");
            if (!rVisible) {
                // The leading marker of a hidden row is flagged hf=1. Its height is the row's own
                // height, not shortened.
                table.append(new StringBuilder("<div class=\"firstColCellAsync\" hf=1 style=\"height:").append(height).append("px;\"></div>").toString());
            } else {
                table.append(new StringBuilder("<div class=\"firstColCellAsync\" style=\"height:").append(height).append("px;").append("\"></div>").toString());
            }
            for (int j = colStart; j < colEnd; ++j) {
                cVisible = !gridData.isColumnHidden(j);
                // getGridCellData takes the column first, then the row.
                GridCellData cell = gridData.getGridCellData(j, i);
                boolean isTextVisible = true;
                StringBuilder style = new StringBuilder("style=\"");
                table.append("<div ");
                // Title status depends on absolute indices, so a cell in grid row 0 or grid column
                // 0 is a titleCellAsync cell whatever range is being drawn.
                if (i == 0 || j == 0) {
                    Grid2AsyncHtmlCreator.buildTitleCell(table, style, colStart, cell, true, setting, element);
                    table.append(" class=\"titleCellAsync\"");
                } else {
                    // An expanded cell with a childRows list raises the counter in its column for
                    // the next children.size() rows. Example: an expanded cell in row 5 with 3
                    // children raises rows 6, 7 and 8 by one.
                    if (cell.isExpended()) {
                        List children = (List)cell.getCellData("childRows");
                        if (children != null) {
                            for (int k = 0; k < children.size(); ++k) {
                                Integer[] integers = expandIndents[i + k + 1];
                                int n = j;
                                integers[n] = integers[n] + 1;
                            }
                        }
                    }
                    // buildCommonCell appends the cell's attributes to the table buffer and its
                    // geometry and styling to the style buffer, along with the indent counted for
                    // this cell.
                    Grid2AsyncHtmlCreator.buildCommonCell(table, style, cell, rowEnd, colStart, colEnd, expandIndents[i][j], element);
                    if (rVisible && cVisible) {
                        table.append(" class=\"gridCellAsync\"");
                    } else if (isTextVisible) {
                        table.append(" class=\"gridCellAsync\"");
                    } else {
                        table.append(" rhc=1 class=\"mgridCellAsync\"");
                    }
                }
                // A cell in a hidden column is still written but gets display:none.
                if (!cVisible) {
                    style.append("display:none;");
                }
                ArrayList<Integer> expandedCells = new ArrayList<Integer>();
                String showText = cell.getShowText();
                // A cell that hosts a control shows no text of its own.
                if (cell.getCellData("control") != null) {
                    showText = "";
                }
                // Vertical text comes from the cell flag or else the grid default, and it puts
                // each character on its own line.
                boolean vText = cell.isVertText();
                if (!vText) {
                    vText = setting.isDefaultCellVertText();
                }
                if (vText && showText != null) {
                    showText = Grid2AsyncHtmlCreator.processVertText(showText);
                }
                StringBuilder sb = new StringBuilder();
                if (showText != null) {
                    if (showText.startsWith("html://")) {
                        table.append(new StringBuilder("html=1 st=\"").append(ScriptTransform.parseString(showText)).append("\" ").toString());
                        style.append("\"");
                        table.append(style.toString());
                        sb.append(cell.getEditText());
                    } else {
                        // Empty text becomes one space so the body is never empty; tree cells turn
                        // that space back into empty text before escaping.
                        if ("".equals(showText)) {
                            showText = " ";
                        }
                        style.append("\"");
                        table.append(style.toString());
                        if (!rVisible) {
                            if (isTextVisible) {
                                sb.append(HtmlTransfer.parseInnerText(showText));
                            } else {
                                table.append(new StringBuilder(" st=\"").append(ScriptTransform.parseString(showText)).append("\"").toString());
                            }
                        } else {
                            // Title cells and content-provider cells also carry their text in the
                            // st attribute, escaped through ScriptTransform.
                            if (i == 0 || j == 0) {
                                table.append(new StringBuilder(" st=\"").append(ScriptTransform.parseString(showText)).append("\"").toString());
                            }
                            // A content-provider cell is drawn as a tree node: expand or collapse
                            // icon, checkbox span, tree image span, then text span, in that order.
                            // Spans that are not shown stay as hidden placeholders.
                            if (cell.getCellData("contentProvider") != null) {
                                table.append(new StringBuilder(" st=\"").append(ScriptTransform.parseString(showText)).append("\"").toString());
                                if (expandedCells.contains(cell.getColIndex()) && cell.getLayer() > 0) {
                                    sb.append("<span class=\"emptyCellAsync\"></span>");
                                    for (int k = 1; k < cell.getLayer(); ++k) {
                                        sb.append("<span class=\"vertLineAsync\"></span>");
                                    }
                                }
                                // Tree style bit 0x40000000 hides the expand icon while keeping
                                // its space. Bit 0x20 shows a checkbox, checked or unchecked
                                // according to getChecked.
                                String plusVisible = (cell.getTreeStyle() & 0x40000000) != 0 ? "hidden" : "visible";
                                if (cell.isExpended()) {
                                    sb.append(new StringBuilder("<span class=\"expandedCellAsync\" style=\"visibility:").append(plusVisible).append("\"></span>").toString());
                                    if (!expandedCells.contains(cell.getColIndex())) {
                                        expandedCells.add(cell.getColIndex());
                                    }
                                } else {
                                    sb.append(new StringBuilder("<span class=\"expandableCellAsync\" style=\"visibility:").append(plusVisible).append("\"></span>").toString());
                                }
                                if ((cell.getTreeStyle() & 0x20) != 0) {
                                    if (cell.getChecked()) {
                                        sb.append("<span class=\"checkedCellAsync\"></span>");
                                    } else {
                                        sb.append("<span class=\"checkableCellAsync\"></span>");
                                    }
                                } else {
                                    sb.append("<span class=\"checkableCellAsync\" style=\"display:none;\"></span>");
                                }
                                ImageDescriptor image = cell.getTreeImage();
                                if (image != null) {
                                    sb.append("<span class=\"treeImageCellAsync\" style=\"background-image:url(");
                                    sb.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");\"></span>").toString());
                                } else {
                                    sb.append("<span class=\"treeImageCellAsync\" style=\"display:none;\"></span>");
                                }
                                sb.append("<span class=\"expandCellTextAsync\">");
                                if (showText.equals(" ")) {
                                    showText = "";
                                }
                                sb.append(HtmlTransfer.parseInnerText(showText));
                                sb.append("</span>");
                            } else if (expandedCells.contains(cell.getColIndex()) && cell.getLayer() > 0) {
                                sb.append("<span class=\"emptyCellAsync\"></span>");
                                for (int k = 1; k < cell.getLayer(); ++k) {
                                    sb.append("<span class=\"vertLineAsync\"></span>");
                                }
                                if (cell.isTreeEnd()) {
                                    sb.append("<span class=\"bottomCellAsync\"></span>");
                                } else {
                                    sb.append("<span class=\"endCellVertLineAsync\"></span>");
                                    sb.append("<span class=\"endCellHoriLineAsync\"></span>");
                                }
                                if ((cell.getTreeStyle() & 0x20) != 0) {
                                    if (cell.getChecked()) {
                                        sb.append("<span class=\"checkedCellAsync\"></span>");
                                    } else {
                                        sb.append("<span class=\"checkableCellAsync\"></span>");
                                    }
                                } else {
                                    sb.append("<span class=\"checkableCellAsync\" style=\"display:none;\"></span>");
                                }
                                ImageDescriptor image = cell.getTreeImage();
                                if (image != null) {
                                    sb.append("<span class=\"treeImageCellAsync\" style=\"background-image:url(");
                                    sb.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");\"></span>").toString());
                                } else {
                                    sb.append("<span class=\"treeImageCellAsync\" style=\"display:none;\"></span>");
                                }
                                sb.append("<span class=\"expandCellTextAsync\">");
                                if (showText.equals(" ")) {
                                    showText = "";
                                }
                                sb.append(HtmlTransfer.parseInnerText(showText));
                                sb.append("</span>");
                            } else {
                                sb.append(HtmlTransfer.parseInnerText(showText));
                            }
                        }
                    }
                } else {
                    // With no show text, title cells get labels. Row 0 shows column letters offset
                    // by one, so grid column 1 is A and column 27 is AA. Column 0 shows the row
                    // number, and the corner and body cells get one escaped space.
                    style.append("\"");
                    table.append(style.toString());
                    if (i == 0 && j != 0) {
                        sb.append(Grid2AsyncHtmlCreator.getColTitleText(j - 1));
                    } else if (j == 0 && i != 0) {
                        sb.append(i);
                    } else {
                        sb.append(HtmlTransfer.parseInnerText(" "));
                    }
                }
                // The va attribute follows the same t/m/b rule as the merge overlays.
                table.append(" va=\"");
                String va = "m";
                GridEnums.TextAlignment vAlign = (GridEnums.TextAlignment)((Object)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getVertAlign()));
                if (vAlign != GridEnums.TextAlignment.Auto) {
                    switch (vAlign) {
                        case Fore: {
                            va = "t";
                            break;
                        }
                        case Back: {
                            va = "b";
                        }
                    }
                } else {
                    GridEnums.TextAlignment textAlign = setting.getDefaultTextVAlign();
                    if (textAlign != null) {
                        if (GridEnums.TextAlignment.Fore.equals((Object)textAlign)) {
                            va = "t";
                        } else if (GridEnums.TextAlignment.Back.equals((Object)textAlign)) {
                            va = "b";
                        }
                    }
                }
                table.append(new StringBuilder(String.valueOf(va)).append("\"").toString());
                table.append(">");
                table.append("<div class=\"textWrapperAsync\" style=\"top:");
                int textTop = 0;
                int textHeight = 0;
                // The text offset uses the cell's own row height minus 1 and column width minus 5,
                // ignoring spans. Example: a middle-aligned cell 25 px high with a 14 px line gets
                // top (24 - 14) / 2 = 5.
                int rowHeight = Math.max(0, element.getGrid2Data().getRowHeight(cell.getRowIndex()) - 1);
                int colWidth = element.getGrid2Data().getColumnWidth(cell.getColIndex()) - 5;
                Font font = new Font();
                font.setName(cell.getFontName());
                font.setSize(cell.getFontSize());
                if (cell.isWrapLine()) {
                    textHeight = ComputerUtils.getWrapTextHeight(cell.getShowText(), font, colWidth, element.getDisplay().getDisplayContainer());
                } else if (cell.getShowText() != null && cell.getShowText().indexOf("\n") >= 0) {
                    textHeight = ComputerUtils.getWrapTextHeight(cell.getShowText(), font, element.getDisplay().getDisplayContainer());
                } else {
                    textHeight = TextSizeComputer.computeTextHeight("a", font);
                }
                textTop = "t".equals(va) ? 0 : ("b".equals(va) ? Math.max(0, rowHeight - textHeight) : Math.max(0, (rowHeight - textHeight) / 2));
                table.append(new StringBuilder().append(textTop).toString());
                table.append("px;\">");
                // The wrapper's content is the sb built above, and that same buffer is what gets
                // cached for spanning cells.
                table.append(sb);
                table.append("</div>");
                table.append("</div>");
                // spanning cells keep their content for the merge overlay
                if (cell.getRowSpan() <= 1 && cell.getColSpan() <= 1) continue;
                cell.setCellData("cellContentCache", sb);
            }
            table.append("</div>");
        }
    }

    /**
     * Renders one row window three times, matching the ranges of the left strip, the data table
     * and the right strip: [0] the header columns (at least one), [1] every column, [2] the footer
     * columns. One StringBuilder is reset between calls.
     */
    public static String[] buildGivenRowRangeCells(Grid2Element element, int rowStart, int rowCount) {
        String[] values = new String[3];
        StringBuilder sb = new StringBuilder();
        Grid2Data data = element.getGrid2Data();
        Grid2AsyncHtmlCreator.buildGivenRangeCells(element, sb, 0, Math.max(1, data.getHeaderColumnCount()), rowStart, rowCount);
        values[0] = sb.toString();
        sb.setLength(0);
        // Grab widths apply here only if the grabColumnWidthMap parameter is set at call time; a
        // full pass clears it when it finishes.
        Grid2AsyncHtmlCreator.buildGivenRangeCells(element, sb, 0, data.getColumnCount(), rowStart, rowCount);
        values[1] = sb.toString();
        sb.setLength(0);
        Grid2AsyncHtmlCreator.buildGivenRangeCells(element, sb, data.getColumnCount() - data.getFooterColumnCount(), data.getFooterColumnCount(), rowStart, rowCount);
        values[2] = sb.toString();
        return values;
    }

    /**
     * Puts a newline after every character except the last: "abc" becomes "a\nb\nc". A
     * one-character or empty input returns an empty string, because len is 0 or negative.
     */
    public static String processVertText(String showText) {
        StringBuilder vText = new StringBuilder("");
        int len = showText.length() - 1;
        if (len <= 0) {
            return vText.toString();
        }
        for (int i = 0; i < len; ++i) {
            vText.append(new StringBuilder(String.valueOf(showText.charAt(i))).append("\n").toString());
        }
        vText.append(showText.charAt(len));
        return vText.toString();
    }

    /**
     * Returns the stored font size unless the cell asks to fit its font. Fitting measures the text
     * against the summed widths and heights of the spanned columns and rows, tries sizes from 6 up
     * to the stored size, and returns the last size that fit. Example: a stored size of 12 with
     * text that fits through 9 returns 9.
     */
    private static int getCellFontSize(GridCellData cell, Grid2Element element) {
        Grid2Data grid2Data = element.getGrid2Data();
        int size = cell.getFontSize();
        if (cell.isFitFontSize()) {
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
            for (int i = 0; i < colSpan; ++i) {
                columnWidth += grid2Data.getColumnWidth(cell.getColIndex() + i);
            }
            for (int j = 0; j < rowSpan; ++j) {
                rowHeight += grid2Data.getRowHeight(cell.getRowIndex() + j);
            }
            // In this branch and the newline branch, size starts at 6 before any test. So 6 is
            // returned when even size 6 overflows, or when the stored size is below 6 and the loop
            // never runs.
            if (cell.isWrapLine()) {
                size = 6;
                for (int i = 6; i <= cell.getFontSize(); ++i) {
                    font.setSize(i);
                    showText = ComputerUtils.getWrapText(showText, font, columnWidth, element.getDisplay().getDisplayContainer());
                    cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
                    cellHeight = ComputerUtils.getWrapTextHeight(showText, font, element.getDisplay().getDisplayContainer());
                    if (cellWidth > columnWidth || cellHeight > rowHeight) {
                        return size;
                    }
                    size = i;
                }
            } else if (showText.indexOf("\n") >= 0) {
                size = 6;
                for (int i = 6; i <= cell.getFontSize(); ++i) {
                    font.setSize(i);
                    cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
                    cellHeight = ComputerUtils.getWrapTextHeight(showText, font, element.getDisplay().getDisplayContainer());
                    if (cellWidth > columnWidth || cellHeight > rowHeight) {
                        return size;
                    }
                    size = i;
                }
            } else {
                // Single-line text shrinks only when it overflows the width at the stored size,
                // and its height is never tested.
                cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
                if (cellWidth > columnWidth) {
                    size = 6;
                    int i = size;
                    while (i <= cell.getFontSize()) {
                        font.setSize(i);
                        cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
                        if (cellWidth > columnWidth) {
                            return size;
                        }
                        size = i;
                        ++i;
                    }
                }
            }
        }
        return size;
    }

    private boolean isTextVisible(Grid2Data gridData, GridCellData cell, int row, int rowEnd) {
        int rowSpan = cell.getRowSpan();
        rowEnd = row + rowSpan > rowEnd ? rowEnd : row + rowSpan;
        for (int i = row + 1; i < rowEnd; ++i) {
            if (gridData.isRowHidden(i)) continue;
            return true;
        }
        return false;
    }

    /**
     * Writes the cell's background, border and font style, then its left offset within the range
     * and its size. Non-IE browsers lose 5 px of width and 1 px of height, and row 0 loses one
     * more pixel. Example: a non-IE row-0 cell in an 80 x 20 slot gets 75 x 18; under IE the same
     * cell gets 80 x 19.
     */
    public static void buildTitleCell(StringBuilder table, StringBuilder style, int colStart, GridCellData cell, boolean title, GridDefaultSetting setting, Grid2Element element) {
        int heightExcept;
        Grid2AsyncHtmlCreator.buildTitleCellStyle(table, style, cell, title, setting);
        Grid2AsyncHtmlCreator.buildCellFont(style, cell, setting, element);
        // The left offset is the sum of visible column widths from colStart up to this column, so
        // hidden columns before it take no space.
        int left = Grid2AsyncHtmlCreator.getColWidthsSum(colStart, cell.getColIndex() - colStart, element);
        style.append(new StringBuilder("left:").append(left).append("px;").toString());
        boolean isIe = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie");
        int widthExcept = isIe ? 0 : 5;
        heightExcept = isIe ? 0 : 1;
        if (cell.getRowIndex() == 0) {
            ++heightExcept;
        }
        style.append(new StringBuilder("width:").append(Math.max(0, element.getGrid2Data().getColumnWidth(cell.getColIndex()) - widthExcept)).append("px;").toString());
        style.append(new StringBuilder("height:").append(Math.max(0, element.getGrid2Data().getRowHeight(cell.getRowIndex()) - heightExcept)).append("px;").toString());
    }

    /**
     * Turns the cell's background image, background color and right and bottom borders into inline
     * CSS. When title is true and table is not null, it also writes explicit colors as bgc, rbc
     * and bbc attributes on the cell tag.
     */
    private static void buildTitleCellStyle(StringBuilder table, StringBuilder style, GridCellData cell, boolean title, GridDefaultSetting setting) {
        if (cell.getBackImage() != null) {
            ImageDescriptor image = cell.getBackImage();
            if (image != null) {
                // FILL_CONTAINER stretches the image over the cell when either position value is
                // -1. IE outside strict mode gets the AlphaImageLoader filter instead of
                // background-size. With both positions set, the image is positioned instead of
                // stretched.
                if (GridEnums.getEnumValue(GridEnums.BackgroundImageStyle.class, cell.getBackgroundImageStyle()) == GridEnums.BackgroundImageStyle.FILL_CONTAINER) {
                    if (cell.getVectical() == -1 || cell.getHorizon() == -1) {
                        String browserType = Display.getCurrent().getBrowserType();
                        String browserVersion = new StringBuilder(String.valueOf(Display.getCurrent().getBrowserVersion())).toString();
                        if (!browserType.equalsIgnoreCase("ie") || DefaultPageRender.isStrict(browserType, browserVersion)) {
                            style.append("background-image:url(");
                            style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
                            style.append("background-size: 100% 100%;");
                            style.append("-moz-background-size: 100% 100%;");
                            style.append("-webket-background-size: 100% 100%;");
                            style.append("-ms-background-size: 100% 100%;");
                        } else {
                            style.append(";filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src=");
                            style.append(image.getDNAURI());
                            style.append(", sizingMethod=scale)");
                        }
                    } else {
                        style.append("background-image:url(");
                        style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
                        style.append("background-position:");
                        style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionHorizon.class, cell.getHorizon().intValue()) + " ");
                        style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionVectical.class, cell.getVectical().intValue()));
                    }
                } else {
                    style.append("background-image:url(");
                    style.append(new StringBuilder(String.valueOf(image.getDNAURI())).append(");").toString());
                    // For other styles, repeat is set only when a position value is -1, and only
                    // for REPEAT_BOTH and NONE.
                    if (cell.getVectical() == -1 || cell.getHorizon() == -1) {
                        switch ((GridEnums.BackgroundImageStyle)((Object)GridEnums.getEnumValue(GridEnums.BackgroundImageStyle.class, cell.getBackgroundImageStyle()))) {
                            case REPEAT_BOTH: {
                                style.append("background-repeat:");
                                style.append("repeat");
                                break;
                            }
                            case NONE: {
                                style.append("background-repeat:");
                                style.append("norepeat");
                            }
                        }
                    } else {
                        style.append("background-position:");
                        style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionHorizon.class, cell.getHorizon().intValue()) + " ");
                        style.append(GridEnums.getEnumValue(GridEnums.BackgroundImagePositionVectical.class, cell.getVectical().intValue()));
                    }
                }
                style.append(";");
            }
        }
        // Background color order: a non-negative cell color, then one fixed negative code mapped
        // to #ece9d8, then for non-title cells the grid default if it is non-negative. Otherwise
        // title cells keep their stylesheet color.
        if (cell.getBackGroundColor() >= 0) {
            style.append(new StringBuilder("background-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(cell.getBackGroundColor())).append(";").toString());
            if (title && table != null) {
                table.append(new StringBuilder("bgc=").append(Grid2AsyncHtmlCreator.intToHtmlColor(cell.getBackGroundColor())).append(" ").toString());
            }
        } else if (cell.getBackGroundColor() == -16777201) {
            style.append("background-color:#ece9d8;");
        } else if (!title) {
            int color = setting.getDefaultCellBackColor();
            if (color >= 0) {
                style.append(new StringBuilder("background-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(color)).append(";").toString());
            }
        }
        // A right border color that is negative or equal to 0x808080 falls back to the grid
        // default border color. The rbc attribute is written only for an explicit color.
        int reColor = cell.getRightBorderColor();
        if (reColor >= 0 && reColor != 0x808080) {
            style.append(new StringBuilder("border-right-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(reColor)).append(";").toString());
            if (title && table != null) {
                table.append(new StringBuilder("rbc=").append(Grid2AsyncHtmlCreator.intToHtmlColor(cell.getRightBorderColor())).append(" ").toString());
            }
        } else {
            reColor = setting.getDefaultCellBorderColor();
            if (reColor >= 0) {
                style.append(new StringBuilder("border-right-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(reColor)).append(";").toString());
            }
        }
        GridEnums.BorderStyle bStyle = setting.getDefaultCellBorderStyle();
        // A border style of Auto defers to the grid default, and if that is null no style is
        // written. Direction 3 is right and 4 is bottom in buildBorderStyle.
        GridEnums.BorderStyle rStyleInt = (GridEnums.BorderStyle)((Object)GridEnums.getEnumValue(GridEnums.BorderStyle.class, cell.getRightBorderStyle()));
        if (rStyleInt == GridEnums.BorderStyle.Auto) {
            if (bStyle != null) {
                Grid2AsyncHtmlCreator.buildBorderStyle(bStyle, 3, style);
            }
        } else {
            Grid2AsyncHtmlCreator.buildBorderStyle(rStyleInt, 3, style);
        }
        int beColor = cell.getBottomBorderColor();
        if (beColor >= 0 && beColor != 0x808080) {
            style.append(new StringBuilder("border-bottom-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(beColor)).append(";").toString());
            if (title && table != null) {
                table.append(new StringBuilder("bbc=").append(Grid2AsyncHtmlCreator.intToHtmlColor(cell.getBottomBorderColor())).append(" ").toString());
            }
        } else {
            beColor = setting.getDefaultCellBorderColor();
            if (beColor >= 0) {
                style.append(new StringBuilder("border-bottom-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(beColor)).append(";").toString());
            }
        }
        GridEnums.BorderStyle bStyleInt = (GridEnums.BorderStyle)((Object)GridEnums.getEnumValue(GridEnums.BorderStyle.class, cell.getBottomBorderStyle()));
        if (bStyleInt == GridEnums.BorderStyle.Auto) {
            if (bStyle != null) {
                Grid2AsyncHtmlCreator.buildBorderStyle(bStyle, 4, style);
            }
        } else {
            Grid2AsyncHtmlCreator.buildBorderStyle(bStyleInt, 4, style);
        }
    }

    /**
     * Builds a body cell. First come the title-cell styling and geometry. Then the client
     * attributes: editor id ei and face ef, control id ci, formatter fi, client data cd, edit text
     * et, fit-font flags, tooltip, wrap, and the ea and sa flags. Then alignment, indent, borders
     * and gradient are appended, and finally the left offset and size.
     */
    public static void buildCommonCell(StringBuilder table, StringBuilder style, GridCellData cell, int rowEnd, int colStart, int colEnd, int expandIndent, Grid2Element element) {
        Grid2Data gridData = element.getGrid2Data();
        GridDefaultSetting setting = element.getDefaultSetting();
        Grid2AsyncHtmlCreator.buildTitleCell(table, style, colStart, cell, false, setting, element);
        int rowIndex = cell.getRowIndex();
        int colIndex = cell.getColIndex();
        String eidtId = null;
        Grid2CellEditor cellEditor = (Grid2CellEditor)cell.getCellData("editor");
        if (cellEditor != null) {
            eidtId = cellEditor.getControlEid();
            if (eidtId != null) {
                table.append(new StringBuilder("ei=\"").append(eidtId).append("\" ").toString());
            }
            // A face of 0 writes no ef attribute.
            int face = cellEditor.getFace();
            if (face != 0) {
                table.append(new StringBuilder("ef=").append(face).append(" ").toString());
            }
        }
        String controlId = null;
        Grid2CellControl grid2CellControl = (Grid2CellControl)cell.getCellData("control");
        if (grid2CellControl != null && (controlId = grid2CellControl.getControlEid()) != null) {
            table.append(new StringBuilder("ci=\"").append(controlId).append("\" ").toString());
        }
        String formatterId = cell.getFormatter();
        if (formatterId != null) {
            table.append(new StringBuilder("fi=\"").append(formatterId).append("\" ").toString());
        }
        // Client data is serialized as JSON and HTML-escaped, so it fits inside the quoted cd
        // attribute.
        JSONObject clientData = (JSONObject)cell.getCellData("clientData");
        if (clientData != null) {
            table.append(new StringBuilder("cd=\"").append(HtmlTransfer.parseInnerText(clientData.toString())).append("\" ").toString());
        }
        boolean ea = true;
        String editText = cell.getEditText();
        if (editText != null) {
            if ("html://".equals(cell.getShowText())) {
                editText = "html://";
                ea = false;
            }
            editText = HtmlTransfer.parseInnerText(editText);
            table.append(new StringBuilder("et=\"").append(editText).append("\" ").toString());
        }
        if (cell.getCellData("contentProvider") != null) {
            ea = false;
        }
        if (cell.isFitFontSize()) {
            // ofs carries the stored font size. The inline font-size from buildCellFont is already
            // the fitted size.
            table.append(new StringBuilder("ffs=\"1\" ofs=\"").append(cell.getFontSize()).append("\"").toString());
        }
        String title = cell.getTitle();
        if (title != null) {
            table.append(new StringBuilder("title=\"").append(HtmlTransfer.parseInnerText(title)).append("\" ").toString());
        }
        if (cell.isWrapLine()) {
            table.append("wl=1 ");
        }
        boolean eidtAble = cell.isEditable() && ea;
        if (eidtAble) {
            table.append("ea=1 ");
        } else {
            table.append("ea=0 ");
        }
        boolean selectAble = cell.isSelectable();
        if (selectAble) {
            table.append("sa=1 ");
        } else {
            table.append("sa=0 ");
        }
        Grid2AsyncHtmlCreator.buildCommonCellStyle(style, cell, setting);
        int left = Grid2AsyncHtmlCreator.getColWidthsSum(colStart, cell.getColIndex() - colStart, element);
        style.append(new StringBuilder("left:").append(left).append("px;").toString());
        boolean isIe = Display.getCurrent().getBrowserType().equalsIgnoreCase("ie");
        int widthExcept = isIe ? 0 : 5;
        int heightExcept = isIe ? 0 : 1;
        style.append(new StringBuilder("width:").append(Math.max(0, gridData.getColumnWidth(cell.getColIndex()) - widthExcept)).append("px;").toString());
        style.append(new StringBuilder("height:").append(Math.max(0, gridData.getRowHeight(cell.getRowIndex()) - heightExcept)).append("px;").toString());
    }

    /**
     * Appends alignment, wrapping, indent, border and gradient CSS. Horizontal Center maps to
     * center and Back to right, and any other value, Fore included, writes nothing. Vertical text
     * appends text-align:center after that and skips vertical alignment.
     */
    private static void buildCommonCellStyle(StringBuilder style, GridCellData cell, GridDefaultSetting setting) {
        boolean vText = cell.isVertText();
        if (!vText) {
            vText = setting.isDefaultCellVertText();
        }
        GridEnums.TextAlignment hAlign = (GridEnums.TextAlignment)((Object)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getHorzAlign()));
        if (hAlign != GridEnums.TextAlignment.Auto) {
            if (hAlign == GridEnums.TextAlignment.Center) {
                style.append("text-align:center;");
            } else if (hAlign == GridEnums.TextAlignment.Back) {
                style.append("text-align:right;");
            }
        } else {
            GridEnums.TextAlignment textAlign = setting.getDefaultTextHAlign();
            if (textAlign != null) {
                if (GridEnums.TextAlignment.Center.equals((Object)textAlign)) {
                    style.append("text-align:center;");
                } else if (GridEnums.TextAlignment.Back.equals((Object)textAlign)) {
                    style.append("text-align:right;");
                }
            }
        }
        if (vText) {
            style.append("text-align:center;");
        } else {
            GridEnums.TextAlignment vAlign = (GridEnums.TextAlignment)((Object)GridEnums.getEnumValue(GridEnums.TextAlignment.class, cell.getVertAlign()));
            if (vAlign != GridEnums.TextAlignment.Auto) {
                switch (vAlign) {
                    case Fore: {
                        style.append("vertical-align:top;");
                        break;
                    }
                    case Back: {
                        style.append("vertical-align:bottom;");
                    }
                }
            } else {
                GridEnums.TextAlignment textAlign = setting.getDefaultTextVAlign();
                if (textAlign != null) {
                    if (GridEnums.TextAlignment.Fore.equals((Object)textAlign)) {
                        style.append("vertical-align:top;");
                    } else if (GridEnums.TextAlignment.Back.equals((Object)textAlign)) {
                        style.append("vertical-align:bottom;");
                    }
                }
            }
        }
        // Wrapping comes from the cell flag or else the grid default, and it turns on break-all
        // wrapping.
        boolean wrap = cell.isWrapLine();
        if (!wrap) {
            wrap = setting.isDefaultCellWrapLine();
        }
        if (wrap) {
            style.append("white-space:normal;word-wrap:break-word;word-break:break-all;");
        }
        // An indent of 0 or less uses the grid default, and only a positive result is written.
        int indent = cell.getIndent();
        if (indent <= 0) {
            indent = setting.getDefaultCellIndent();
        }
        if (indent > 0) {
            style.append(new StringBuilder("text-indent:").append(indent).append("px;").toString());
        }
        // Border colors and styles repeat the rules of buildTitleCellStyle, so a body cell's style
        // carries them twice with the same values.
        int reColor = cell.getRightBorderColor();
        if (reColor >= 0 && reColor != 0x808080) {
            style.append(new StringBuilder("border-right-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(reColor)).append(";").toString());
        } else {
            reColor = setting.getDefaultCellBorderColor();
            if (reColor >= 0) {
                style.append(new StringBuilder("border-right-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(reColor)).append(";").toString());
            }
        }
        GridEnums.BorderStyle bStyle = setting.getDefaultCellBorderStyle();
        GridEnums.BorderStyle rStyleInt = (GridEnums.BorderStyle)((Object)GridEnums.getEnumValue(GridEnums.BorderStyle.class, cell.getRightBorderStyle()));
        if (rStyleInt == GridEnums.BorderStyle.Auto) {
            if (bStyle != null) {
                Grid2AsyncHtmlCreator.buildBorderStyle(bStyle, 3, style);
            }
        } else {
            Grid2AsyncHtmlCreator.buildBorderStyle(rStyleInt, 3, style);
        }
        int beColor = cell.getBottomBorderColor();
        if (beColor >= 0 && beColor != 0x808080) {
            style.append(new StringBuilder("border-bottom-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(beColor)).append(";").toString());
        } else {
            beColor = setting.getDefaultCellBorderColor();
            if (beColor >= 0) {
                style.append(new StringBuilder("border-bottom-color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(beColor)).append(";").toString());
            }
        }
        GridEnums.BorderStyle bStyleInt = (GridEnums.BorderStyle)((Object)GridEnums.getEnumValue(GridEnums.BorderStyle.class, cell.getBottomBorderStyle()));
        if (bStyleInt == GridEnums.BorderStyle.Auto) {
            if (bStyle != null) {
                Grid2AsyncHtmlCreator.buildBorderStyle(bStyle, 4, style);
            }
        } else {
            Grid2AsyncHtmlCreator.buildBorderStyle(bStyleInt, 4, style);
        }
        // A gradient is written in three forms: an IE filter, a -moz linear gradient and a -webkit
        // gradient. It runs top to bottom for UP2DOWN and left to right for any other direction.
        if (cell.getGradientColor1() != null) {
            GradientBackgroundInfo gradientBackgroundInfo = new GradientBackgroundInfo(cell.getGradientColor1(), cell.getGradientColor2(), (GridEnums.GradientDirection)((Object)GridEnums.getEnumValue(GridEnums.GradientDirection.class, cell.getGradientDirection())));
            if (gradientBackgroundInfo != null) {
                String ffGradientType = gradientBackgroundInfo.getDirection() == GridEnums.GradientDirection.UP2DOWN ? "top" : "left";
                String webketGradientType = gradientBackgroundInfo.getDirection() == GridEnums.GradientDirection.UP2DOWN ? "left top,left bottom" : "left top,right top";
                int ieGradientType = gradientBackgroundInfo.getDirection() == GridEnums.GradientDirection.UP2DOWN ? 0 : 1;
                style.append(new StringBuilder("FILTER: progid:DXImageTransform.Microsoft.Gradient(gradientType=").append(ieGradientType).append(",startColorStr=").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor1())).append(",endColorStr=").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor2())).append(");").toString());
                style.append(new StringBuilder("background-image:-moz-linear-gradient(").append(ffGradientType).append(", ").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor1())).append(",").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor2())).append(");").toString());
                style.append(new StringBuilder("background-image:-webkit-gradient(linear,").append(webketGradientType).append(", from(").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor1())).append("),to(").append(Grid2AsyncHtmlCreator.intToHtmlColor(gradientBackgroundInfo.getColor2())).append("));").toString());
            }
        }
    }

    /**
     * Sums the stored widths of visible columns in [from, from + count), ignoring the grab map; a
     * count of 0 or less gives 0. Example: widths 50, 60 (hidden) and 70 with from 0 and count 3
     * give 120.
     */
    public static int getColWidthsSum(int from, int count, Grid2Element element) {
        int sum = 0;
        for (int i = from; i < from + count; ++i) {
            if (element.getGrid2Data().isColumnHidden(i)) continue;
            sum += element.getGrid2Data().getColumnWidth(i);
        }
        return sum;
    }

    /**
     * Writes color, family, size and decoration. The color falls back to the grid default when the
     * cell's own is negative, and is left out if that is negative too. Style bits: 4 italic, 2
     * bold, 8 underline, 0x10 line-through, so both decorations give "underline line-through". The
     * size in pt comes from getCellFontSize, so fit-font cells get their fitted size.
     */
    public static void buildCellFont(StringBuilder style, GridCellData cell, GridDefaultSetting setting, Grid2Element element) {
        int color = cell.getForeGroundColor();
        if (color < 0) {
            color = setting.getDefaultCellForeColor();
        }
        if (color >= 0) {
            style.append(new StringBuilder("color:").append(Grid2AsyncHtmlCreator.intToHtmlColor(color)).append(";").toString());
        }
        String fontName = cell.getFontName();
        // The family name is written unquoted, exactly as stored.
        style.append(new StringBuilder("font-family:").append(fontName).append(";").toString());
        style.append(new StringBuilder("font-size:").append(Grid2AsyncHtmlCreator.getCellFontSize(cell, element)).append("pt;").toString());
        int fStyle = cell.getFontStyle();
        if ((fStyle & 4) != 0) {
            style.append("font-style:italic;");
        }
        if ((fStyle & 2) != 0) {
            style.append("font-weight:bold;");
        }
        String s = "";
        if ((fStyle & 8) != 0) {
            s = String.valueOf(s) + "underline";
        }
        if ((fStyle & 0x10) != 0) {
            s = s.length() > 0 ? String.valueOf(s) + " line-through" : String.valueOf(s) + "line-through";
        }
        if (!"".equals(s)) {
            style.append(new StringBuilder("text-decoration:").append(s).append(";").toString());
        }
    }

    /**
     * Sets an auto-width column to its widest content, skipping hidden rows, merged cells and
     * cells that span columns. Tree cells (layer above 0 or a content provider) add 16 px per
     * indent unit: layer + 1, plus one each for a tree style and a tree image. The result gets 6
     * px of padding and a minimum of 10. Example: 40 px of text at layer 1 with style and image
     * gives 40 + 4 x 16 = 104, stored as 110.
     */
    void processColAutoWidth(Grid2Data gridData, int col, Grid2Element element) {
        int width = 0;
        int rowCount = gridData.getRowCount();
        for (int i = 0; i < rowCount; ++i) {
            if (gridData.isRowHidden(i) || gridData.getGridCellData(col, i).isMerged()) continue;
            GridCellData cell = gridData.getGridCellData(col, i);
            if (cell.getColSpan() > 1) continue;
            String showText = cell.getShowText();
            Font font = new Font();
            font.setName(cell.getFontName());
            font.setSize(cell.getFontSize());
            int cellWidth = 0;
            if (showText != null && !"".equals(showText)) {
                if (cell.isWrapLine()) {
                    cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
                } else {
                    cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
                }
                if (cellWidth > width) {
                    width = cellWidth;
                }
            }
            int treeIndentCount = 0;
            // A cell with no layer and no content provider contributes only its text width.
            if (cell.getLayer() <= 0 && cell.getCellData("contentProvider") == null) continue;
            treeIndentCount = cell.getLayer() + 1;
            if (cell.getTreeStyle() != 0) {
                ++treeIndentCount;
            }
            if (cell.getTreeImage() != null) {
                ++treeIndentCount;
            }
            // An empty tree cell still contributes its indent alone, since cellWidth stays 0.
            int widthWithTree = cellWidth + treeIndentCount * 16;
            if (widthWithTree <= width) continue;
            width = widthWithTree;
        }
        // A column with no measurable content ends at 0 + 6 = 6, which the floor raises to 10.
        width += 6;
        width = width >= 10 ? width : 10;
        gridData.setColumnWidth(col, width);
    }

    /**
     * Sets an auto-height row to its tallest text plus 6 px. It scans from column 1, so the title
     * column is ignored, and skips hidden columns, merged cells and cells spanning rows. The font
     * size is the cell's font height times 0.75, truncated, e.g. 16 becomes 12. A row with no text
     * at all is set to height 0.
     */
    void processRowAutoHeight(Grid2Data gridData, int row, Grid2Element element) {
        int height = 0;
        int colCount = gridData.getColumnCount();
        for (int i = 1; i < colCount; ++i) {
            GridCellData cell;
            if (gridData.isColumnHidden(i) || gridData.getGridCellData(i, row).isMerged() || (cell = gridData.getGridCellData(i, row)).getRowSpan() > 1) continue;
            String showText = cell.getShowText();
            Font font = new Font();
            font.setName(cell.getFontName());
            font.setSize((int)((double)cell.getFontHeight() * 0.75));
            if (showText == null || "".equals(showText)) continue;
            int cellHeight = 0;
            // Wrapping cells are measured at the column width minus 6, floored at 0. Other cells
            // use the multi-line measure without a width.
            int width = gridData.getColumnWidth(i) - 6;
            width = width < 0 ? 0 : width;
            if (cell.isWrapLine()) {
                cellHeight = ComputerUtils.getWrapTextHeight(showText, font, width, element.getDisplay().getDisplayContainer());
            } else {
                cellHeight = ComputerUtils.getWrapTextHeight(showText, font, element.getDisplay().getDisplayContainer());
            }
            if (cellHeight + 6 <= height) continue;
            height = cellHeight + 6;
        }
        gridData.setRowHeight(row, height);
    }

    /**
     * Maps a border style to CSS (None to none, either dash to dashed, either dot to dotted,
     * Double to double, anything else solid). It writes the style for direction 1 left, 2 top, 3
     * right or 4 bottom; any other direction writes nothing.
     */
    public static void buildBorderStyle(GridEnums.BorderStyle style, int direction, StringBuilder styleBuffer) {
        String styleStr = "solid";
        switch (style) {
            case None: {
                styleStr = "none";
                break;
            }
            case SingleDash: 
            case DoubleDash: {
                styleStr = "dashed";
                break;
            }
            case SingleDot: 
            case DoubleDot: {
                styleStr = "dotted";
                break;
            }
            case Double: {
                styleStr = "double";
            }
        }
        switch (direction) {
            case 1: {
                styleBuffer.append(new StringBuilder("border-left-style:").append(styleStr).append(";").toString());
                break;
            }
            case 2: {
                styleBuffer.append(new StringBuilder("border-top-style:").append(styleStr).append(";").toString());
                break;
            }
            case 3: {
                styleBuffer.append(new StringBuilder("border-right-style:").append(styleStr).append(";").toString());
                break;
            }
            case 4: {
                styleBuffer.append(new StringBuilder("border-bottom-style:").append(styleStr).append(";").toString());
            }
        }
    }

    private void buildCurDiv(TagBuilder builder) {
        StringBuilder sb = new StringBuilder();
        this.buildCurDiv(sb);
        builder.write(sb);
    }

    /**
     * Appends four cursor divs: two 1 px wide with no height and two 1 px high with no width.
     */
    private void buildCurDiv(StringBuilder builder) {
        builder.append("<div class=\"curDivAsync\" style=\"width:1px;height:0px;\"></div>");
        builder.append("<div class=\"curDivAsync\" style=\"width:1px;height:0px;\"></div>");
        builder.append("<div class=\"curDivAsync\" style=\"width:0px;height:1px;\"></div>");
        builder.append("<div class=\"curDivAsync\" style=\"width:0px;height:1px;\"></div>");
    }

    /**
     * Appends a hidden drag point and four selection-border divs. The drag point is 5 px square
     * for IE outside strict mode and 1 px otherwise. The browser check reads the current display
     * container's client info, not a TagBuilder.
     */
    private void buildSelBorderDiv(StringBuilder builder) {
        String dragHeight = "1px";
        String dragWidth = "1px";
        ClientInfo info = Display.getCurrent().getDisplayContainer().getClientInfo();
        if (info.getBrowserType().equalsIgnoreCase("ie") && !DefaultPageRender.isStrict(info.getBrowserType(), new StringBuilder().append(info.getBrowserVersion()).toString())) {
            dragHeight = "5px";
            dragWidth = "5px";
        }
        builder.append(new StringBuilder("<div class=\"dragPointAsync\" unselectable=\"on\" style=\"overflow:hidden;width:").append(dragWidth).append("; height: ").append(dragHeight).append("; display: none;\" ></div>").toString());
        builder.append("<div class=\"selBorderDivAsync\" style=\"width:2px;height:0px;\"></div>");
        builder.append("<div class=\"selBorderDivAsync\" style=\"width:2px;height:0px;\"></div>");
        builder.append("<div class=\"selBorderDivAsync\" style=\"width:0px;height:2px;\"></div>");
        builder.append("<div class=\"selBorderDivAsync\" style=\"width:0px;height:2px;\"></div>");
    }

    private void buildSelBorderDiv(TagBuilder builder) {
        String dragHeight = "1px";
        String dragWidth = "1px";
        if (builder.isIE() && !builder.isStrict()) {
            dragHeight = "5px";
            dragWidth = "5px";
        }
        builder.write(new StringBuilder("<div class=\"dragPointAsync\" unselectable=\"on\" style=\"overflow:hidden;width:").append(dragWidth).append("; height: ").append(dragHeight).append("; display: none;\" ></div>").toString());
        builder.write("<div class=\"selBorderDivAsync\" style=\"width:2px;height:0px;\"></div>");
        builder.write("<div class=\"selBorderDivAsync\" style=\"width:2px;height:0px;\"></div>");
        builder.write("<div class=\"selBorderDivAsync\" style=\"width:0px;height:2px;\"></div>");
        builder.write("<div class=\"selBorderDivAsync\" style=\"width:0px;height:2px;\"></div>");
    }

    /**
     * Returns spreadsheet-style letters for a zero-based column: 0 is A and 25 is Z. Larger values
     * are built by computeSubColTitle and reversed, so 26 is AA, 27 is AB, 51 is AZ and 52 is BA.
     * A negative column gives an empty string.
     */
    public static String getColTitleText(int column) {
        if (column < 0) {
            return "";
        }
        if (column < 26) {
            return new StringBuilder(String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column))).toString();
        }
        StringBuilder result = new StringBuilder();
        Grid2AsyncHtmlCreator.computeSubColTitle(column, result);
        return StringUtils.reverse(result.toString());
    }

    /**
     * Appends letters last-first for the caller to reverse. column % 26 gives the final letter,
     * and the quotient, counted from 1, gives the next letter directly when it is 26 or less;
     * otherwise the method recurses on quotient - 1. Example: 702 appends A, then recurses on 26,
     * which appends A and A, giving AAA.
     */
    public static void computeSubColTitle(int column, StringBuilder result) {
        result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column % 26));
        if ((column /= 26) <= 26) {
            result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(column - 1));
        } else {
            Grid2AsyncHtmlCreator.computeSubColTitle(column - 1, result);
        }
    }

    /**
     * Formats a color int as lowercase hex left-padded with zeros to six digits, e.g. 255 gives
     * #0000ff.
     */
    public static String intToHtmlColor(int i) {
        String str = Integer.toHexString(i);
        return new StringBuilder("#").append(StringUtils.leftPad(str, 6, "0")).toString();
    }

    /**
     * Recomputes every visible auto-height row from row 1 on, so row 0, the title row, is never
     * auto-sized.
     */
    private void computeAutoRowsHeight(Grid2Data gridData, Grid2Element widgetElement) {
        int rowCount = gridData.getRowCount();
        for (int i = 1; i < rowCount; ++i) {
            if (!gridData.isRowAutoHeight(i) || gridData.isRowHidden(i)) continue;
            this.processRowAutoHeight(gridData, i, widgetElement);
        }
    }

    /**
     * Recomputes every visible auto-width column from column 1 on, so column 0, the title column,
     * is never auto-sized.
     */
    private void computeAutoColsWidth(Grid2Data gridData, Grid2Element widgetElement) {
        int colCount = gridData.getColumnCount();
        for (int i = 1; i < colCount; ++i) {
            if (!gridData.isColumnAutoWidth(i) || gridData.isColumnHidden(i)) continue;
            this.processColAutoWidth(gridData, i, widgetElement);
        }
    }

    private int getRowRealSpan(Grid2Data gridData, GridCellData cell, boolean isFF) {
        int rowSpan = cell.getRowSpan();
        int rowIndex = cell.getRowIndex();
        for (int i = rowIndex + rowSpan - 1; i >= rowIndex; --i) {
            if (gridData.isRowHidden(i)) {
                --rowSpan;
                continue;
            }
            if (isFF) continue;
            return rowSpan;
        }
        return rowSpan;
    }

    /**
     * When grid option bit 0x20000 is set and the element has a rectangle, this stretches visible
     * grab columns to fill the grid width. It stores each new width under its column index in the
     * grabColumnWidthMap parameter. The available width is the rectangle width, minus 2 px for IE
     * outside strict mode and 17 px when rows overflow the height. Nothing is stored if that width
     * is not positive or beats the column total by 1 px or less.
     */
    private void computeGrabColsWidth(Grid2Data gridData, Grid2Element gridElement, boolean isIE) {
        if ((gridElement.getGridOption() & 0x20000) == 0) return;
        if (gridElement.getRectangle() == null) return;
        HashMap<Integer, Integer> grabColumnWidthMap = new HashMap<Integer, Integer>();
        int colCount = gridData.getColumnCount();
        int noGrabWidth = 0;
        int gWidth = gridElement.getRectangle().width;
        if (isIE) {
            gWidth -= 2;
        }
        if (this.hasVerticalScrollBar(gridData, gridElement, isIE)) {
            gWidth -= 17;
        }
        if (gWidth <= 0) {
            return;
        }
        ArrayList<Integer> grabCols = new ArrayList<Integer>();
        // noGrabWidth ends up as the total of all visible columns, grab columns included; the grab
        // columns are also listed in grabCols.
        for (int i = 0; i < colCount; ++i) {
            if (!gridData.getColumnGrab(i)) {
                if (gridData.isColumnHidden(i)) continue;
                noGrabWidth += gridData.getColumnWidth(i);
                continue;
            }
            if (gridData.isColumnHidden(i)) continue;
            noGrabWidth += gridData.getColumnWidth(i);
            grabCols.add(i);
        }
        if (gWidth - noGrabWidth <= 1) {
            return;
        }
        int len = grabCols.size();
        if (len > 0) {
            int totalWidth = 0;
            for (int i = 0; i < len; ++i) {
                totalWidth += gridData.getColumnWidth((Integer)grabCols.get(i));
            }
            int totalGrabbed = 0;
            // spare width is shared among grab columns in proportion to their widths
            for (int i = 0; i < len; ++i) {
                int colIndex = (Integer)grabCols.get(i);
                int cWidth = gridData.getColumnWidth(colIndex);
                // Example: 500 px available and visible columns of 100 (fixed), 100 and 50 (grab)
                // leave 250 spare. The grab columns take 166 and 83, becoming 266 and 133.
                int taken = (int)((float)cWidth / (float)totalWidth * (float)(gWidth - noGrabWidth));
                int nWidth = cWidth + taken;
                totalGrabbed += taken;
                if (nWidth < 1) {
                    grabColumnWidthMap.put(colIndex, nWidth);
                    continue;
                }
                grabColumnWidthMap.put(colIndex, nWidth);
            }
            // Pixels lost to truncation go to the last grab column. In the example 1 px remains,
            // making that column 134, so the total is exactly 500.
            int left = gWidth - noGrabWidth - totalGrabbed;
            if (left > 0) {
                int colIndex = (Integer)grabCols.get(grabCols.size() - 1);
                grabColumnWidthMap.put(colIndex, (Integer)grabColumnWidthMap.get(colIndex) + left);
            }
        }
        gridElement.setParameter("grabColumnWidthMap", grabColumnWidthMap);
    }

    /**
     * Reports true when the visible rows together are taller than the element's rectangle height,
     * which loses 2 px when isIe is set.
     */
    private boolean hasVerticalScrollBar(Grid2Data gridData, Grid2Element gridElement, boolean isIe) {
        int rowCount = gridData.getRowCount();
        int totalHeight = 0;
        int gHeight = gridElement.getRectangle().height;
        if (isIe) {
            gHeight -= 2;
        }
        for (int i = 0; i < rowCount; ++i) {
            if (gridData.isRowHidden(i)) continue;
            totalHeight += gridData.getRowHeight(i);
        }
        if (totalHeight > gHeight) {
            return true;
        }
        return false;
    }
}
