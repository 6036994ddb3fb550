/*
 * Serializes a grid widget's state into streamed JSON for the browser client. A paint update
 * writes the initial state straight into the caller's object. Any other update nests that state
 * under "fullUpdate", together with the added cell formatters. Before serializing, auto-size
 * columns are measured first and auto-size rows second, because row heights wrap text to the
 * column widths just stored. Style colors are read from CSS defines and sent as rgba strings, and
 * the element's state is reset after every data update.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.GCGridAdapterUtil;
import com.cyvonia.dna.ui.wt.grid.Grid;
import com.cyvonia.dna.ui.wt.grid.GridDataAccessor;
import com.cyvonia.dna.ui.wt.grid.GridEnums;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.grid.CellField;
import com.cyvonia.grid.GridCell;
import com.cyvonia.grid.GridData;
import com.cyvonia.xg.grid.serialize.InitHelper;
import com.cyvonia.xg.grid.serialize.StyleData;

import org.json.JSONException;

public class GCGridAdapterDelegator extends AbstractGridAdapterDelegator {

	/**
	 * The updatePaint flag picks the shape: true merges the init fields into clientUpdateJSON
	 * itself, while false builds a separate object so the client gets a complete replacement under
	 * "fullUpdate". The clientUpdate argument is not read here. resetState runs in both branches,
	 * only after the JSON has been built.
	 */
	@Override
	public void gridDataUpdater(GridElement gridWidgetElement, StreamedJSONObject clientUpdateJSON, Object clientUpdate, boolean updatePaint) throws JSONException{
		if (updatePaint){
			initJson(gridWidgetElement, clientUpdateJSON);
		}else{
			StreamedJSONObject fullUpdateJson = new StreamedJSONObject();
			initJson(gridWidgetElement, fullUpdateJson);
			CellFormatterManager mgr = gridWidgetElement.getFormatter();
			// Formatters are sent only with a full update, and only when the element has a
			// formatter manager.
			if (mgr != null){
				CellFormatterDescriptor[] descriptors = mgr.getAddedFormatter();
				fullUpdateJson.put("formatters", convertFormatters(descriptors));
			}
			clientUpdateJSON.put("fullUpdate", fullUpdateJson);
		}
		gridWidgetElement.resetState();
	}
	
	/**
	 * The two sizing calls must run before getInitValue, because the column and row info it sends
	 * reads the widths and heights they store in the grid data.
	 */
	private void initJson(GridElement gridWidgetElement, StreamedJSONObject json) throws JSONException{
        computeAutoColsWidth(gridWidgetElement);
        computeAutoRowsHeight(gridWidgetElement);
		Object initValue = getInitValue(gridWidgetElement);
		json.put("initValue", initValue.toString());
		Rectangle[] sel = gridWidgetElement.getSelections();
		json.put("selections", convertRects(sel));
		Point currentCell = gridWidgetElement.getCurrentCell();
		// An x of -1 marks that there is no current cell, so the key is left out instead of being
		// sent.
		if (currentCell != null && currentCell.x != -1){
			json.put("currentCell", convertPoint(gridWidgetElement.getCurrentCell()));
		}
	}
	/**
	 * Sends the element's load data as a string; the update object and the paint flag are not
	 * read.
	 */
	public void loadUpdater(GridElement gridWidgetElement,
			StreamedJSONObject clientUpdateJSON, Object clientUpdate,
			boolean updatePaint) throws JSONException{
		Object loadData = gridWidgetElement.getLoadData();
		clientUpdateJSON.put("loadData", loadData.toString());
	}
	public String getEType(){
		return "GridGC";
	}
	
	/**
	 * Collects the grid settings into an InitHelper, and initJson sends its getData result as a
	 * string. Header counts are raised to at least 1, so a grid that reports 0 header columns or
	 * rows still sends 1.
	 */
	private Object getInitValue(GridElement gridElement){
		InitHelper initHelper = new InitHelper();
		GridData gridData = gridElement.getGridData();
		Grid grid = gridElement.getGrid();
		GridDataAccessor gridDataAccessor = grid.getGridDataAccessor();
		initHelper.setColCount(gridData.getColCount());
		initHelper.setColFreeResizeable(grid.isColFreeResizeEnabled());
		initHelper.setColHeaderCount(Math.max(1, gridDataAccessor.getHeaderColumnCount()));
		initHelper.setColResizeable(grid.isColResizeEnabled());
		initHelper.setCols(GCGridAdapterUtil.getColInfo(gridElement, 0, gridData.getColCount()));
		initHelper.setColSelectable(grid.isColSelectEnabled());
		initHelper.setCurrentCellColor(getCurrentCellColor());
		initHelper.setBlurCurrentCellColor(getBlurCurrentCellColor());
		initHelper.setDefaultEditorId(grid.getDefaultCellEditor().getControlEid());
		initHelper.setEditMode(getEditMode(gridElement));
		initHelper.setIgnoreHidden(grid.getIgnoreHidden());
		// The load mode must be set before the cell check below, which reads it back from the
		// helper.
		initHelper.setLoadMode(getLoadMode(gridElement));
		initHelper.setMergeCells(GCGridAdapterUtil.getMergeCells(gridData));
		initHelper.setEnterNext(getEnterNext(gridElement));
		initHelper.setRowCount(gridData.getRowCount());
		initHelper.setRowFreeResizeable(grid.isRowFreeResizeEnabled());
		initHelper.setRowHeaderCount(Math.max(1, gridDataAccessor.getHeaderRowCount()));
		initHelper.setRowResizeable(grid.isRowResizeEnabled());
		initHelper.setRows(GCGridAdapterUtil.getRowInfo(gridElement, 0, gridData.getRowCount()));
		initHelper.setRowSelectable(grid.isRowSelectEnabled());
		
		initHelper.setSelectionBorderColor("#000000");
		initHelper.setSelectionMode(getSelectionMode(gridElement));
		initHelper.setSelectionColor(getSelectionColor());
		
		// cells are only sent up front when not loading lazily
		if (initHelper.getLoadMode() == InitHelper.LoadMode.NORMAL){
			initHelper.setCells(GCGridAdapterUtil.getCellInfo(gridElement, 0,  gridData.getColCount(), 0, gridData.getRowCount()));
		}
		initHelper.setDefaultStyle(getDefaultStyle(gridElement));
		initHelper.setHeadStyle(getHeaderStyle(gridElement));
		// The CSS define is cast to Color, so this class name and property must yield a Color.
		initHelper.setDefaultBorderColor(GCGridAdapterUtil.intToHtmlColor(
			((Color) GCGridAdapterUtil.getStyleFromCssDefine("gridgc_gridcell", "border-color")).getColor()
			));
		
		return initHelper.getData();
	}
	
	
	
	private StyleData getDefaultStyle(GridElement gridElement){
		return GCGridAdapterUtil.getDefaultStyle(gridElement);
	}
	
	private StyleData getHeaderStyle(GridElement gridElement) {
		return GCGridAdapterUtil.getHeaderStyle(gridElement);
	}
	
	/**
	 * Pads the RGB integer to six lowercase hex digits and parses each pair. For example, 0x336699
	 * becomes "336699" and then rgba(51,102,153,1), and 0xff pads to "0000ff", giving
	 * rgba(0,0,255,1).
	 */
	private String getCurrentCellColor(){
		Color color = (Color) GCGridAdapterUtil.getStyleFromCssDefine("gridgc_currentCell", "background");
		String colorString = String.format("%06x", color.getColor());
		return new StringBuilder("rgba(")
		.append(getValueFromHexString(colorString.substring(0, 2))).append(",")
		.append(getValueFromHexString(colorString.substring(2, 4))).append(",")
		.append(getValueFromHexString(colorString.substring(4, 6))).append(",")
		.append("1").append(")").toString();
	}
	
	/**
	 * Uses the same conversion as the current-cell color, reading the blur_background property
	 * instead, again with full opacity.
	 */
	private String getBlurCurrentCellColor(){
		Color color = (Color) GCGridAdapterUtil.getStyleFromCssDefine("gridgc_currentCell", "blur_background");
		String colorString = String.format("%06x", color.getColor());
		return new StringBuilder("rgba(")
		.append(getValueFromHexString(colorString.substring(0, 2))).append(",")
		.append(getValueFromHexString(colorString.substring(2, 4))).append(",")
		.append(getValueFromHexString(colorString.substring(4, 6))).append(",")
		.append("1").append(")").toString();
	}
	
	/**
	 * Uses the same conversion, but with alpha 0.2, so the selection color is translucent.
	 */
	private String getSelectionColor(){
		Color color = (Color) GCGridAdapterUtil.getStyleFromCssDefine("gridgc_selbg", "background");
		String colorString = String.format("%06x", color.getColor());
		return new StringBuilder("rgba(")
		.append(getValueFromHexString(colorString.substring(0, 2))).append(",")
		.append(getValueFromHexString(colorString.substring(2, 4))).append(",")
		.append(getValueFromHexString(colorString.substring(4, 6))).append(",")
		.append("0.2").append(")").toString();
	}
	
	/**
	 * Weights each digit by its place from the right. For "1f", '1' is shifted by 4 to give 16 and
	 * 'f' (15) is shifted by 0, for a total of 31. Only lowercase digits are recognized, which
	 * matches the %06x output of the callers.
	 */
	private int getValueFromHexString(String hex){
		String hexString = "0123456789abcdef";
		int value = 0;
		for (int i = hex.length() - 1, j = 0; i >= 0; i--, j++){
			value += hexString.indexOf(hex.charAt(j)) << (i * 4);
		}
		return value;
	}

	/**
	 * Starts at MULTI, so any grid mode without a case below is sent as MULTI.
	 */
	private InitHelper.SelectionMode getSelectionMode(GridElement gridElement) {
		GridEnums.SelectionMode selectionMode = gridElement.getGrid().getSelectionMode();
		 InitHelper.SelectionMode result = InitHelper.SelectionMode.MULTI;
		 switch (selectionMode) {
		 case MULTI:
			 result = InitHelper.SelectionMode.MULTI;
			 break;
		 case SINGLE:
			 result = InitHelper.SelectionMode.SINGLE;
			 break;
		 case ROW:
			 result = InitHelper.SelectionMode.ROW;
			 break;
		 }
		 return result;
	}

	/**
	 * Stays RIGHT for any value that no case below matches.
	 */
	private InitHelper.EnterNext getEnterNext(GridElement gridElement) {
		GridEnums.EnterNext enterNext = gridElement.getGrid().getEnterNext();
		InitHelper.EnterNext result = InitHelper.EnterNext.RIGHT;
		switch (enterNext) {
		case DOWN:
			result = InitHelper.EnterNext.DOWN;
			break;
		case RIGHT:
			result = InitHelper.EnterNext.RIGHT;
			break;
		case UP:
			result = InitHelper.EnterNext.UP;
			break;
		case LEFT:
			result = InitHelper.EnterNext.LEFT;
			break;
		case NONE:
			result = InitHelper.EnterNext.NONE;
			break;
		}
		return result;
	}

	private InitHelper.LoadMode getLoadMode(GridElement gridElement) {
		if (isAsyncLoad(gridElement)) {
			return InitHelper.LoadMode.LAZY;
		}
		else 
			return InitHelper.LoadMode.NORMAL;
	}
	
	/**
	 * Lazy loading depends only on this style bit; other style bits do not change it.
	 */
	private boolean isAsyncLoad(GridElement gridElement){
		// lazy-load style bit
		if ((gridElement.getStyle() & 0x20000000) != 0) return true;
		else return false;
	}
	
	/**
	 * The grid's DESIGN mode maps to the client's EDIT mode; any unmatched value stays INPUT.
	 */
	private InitHelper.EditMode getEditMode(GridElement gridElement) {
		GridEnums.EditMode editMode = gridElement.getGrid().getEditMode();
		InitHelper.EditMode result = InitHelper.EditMode.INPUT;
		switch (editMode) {
		case DESIGN:
			result = InitHelper.EditMode.EDIT;
			break;
		case INPUT:
			result = InitHelper.EditMode.INPUT;
			break;
		case READONLY:
			result = InitHelper.EditMode.READ_ONLY;
		}
		return result;
	}

    /**
     * Index 0 is never sized; only rows from 1 upward that are both auto-size and visible are
     * measured.
     */
    private void computeAutoRowsHeight(GridElement widgetElement) {
        final GridData g = widgetElement.getGridData();
        final int rc = g.getRowCount();
        for (int i = 1; i < rc; i++) {
            if (g.getRowAutoSize(i) && g.getRowVisible(i)) {
                processRowAutoHeight(g, i, widgetElement);
            }
        }
    }

    /**
     * Index 0 is never sized; only columns from 1 upward that are both auto-size and visible are
     * measured.
     */
    private void computeAutoColsWidth(GridElement widgetElement) {
        final GridData g = widgetElement.getGridData();
        final int cc = g.getColCount();
        for (int i = 1; i < cc; i++) {
            if (g.getColAutoSize(i) && g.getColVisible(i)) {
                processColAutoWidth(g, i, widgetElement);
            }
        }
    }
	
    /**
     * The width is the widest measured text plus 4, then plus 6, with a floor of 10. Widest text
     * 50 gives 60, and a column with no text gives 6, which is raised to 10. Hidden rows, merged
     * cells and cells spanning more than one column are skipped.
     */
    void processColAutoWidth(GridData g, int col, GridElement widgetElement) {
        int width = 0;
        if (g.getColAutoSize(col) && g.getColVisible(col)) {
            final int rc = g.getRowCount();
            for (int r = 1; r < rc; r++) {
                if (g.getRowVisible(r) && !g.cellMerged(col, r)) {
                    final GridCell gc = g.getCell(col, r);
                    if (gc.getColSpan() > 1) {
                        continue;
                    }
                    String showText = gc.getShowText();
                    final Font font = new Font();
                    font.setName(gc.getFontName());
                    font.setSize(gc.getFontSize());

                    if (showText != null && !"".equals(showText)) {
                        int cellWidth = 0;
                        if (gc.getWrapLine()) {
                            cellWidth = TextSizeComputer.computeSingleTextWidth(showText, font);
                        } else {
                            cellWidth = TextSizeComputer.computeWrapTextWidth(showText, font);
                        }
                        // 左右两个空格的大小
                        cellWidth += 4;
                        if (cellWidth > width) {
                            width = cellWidth;
                        }
                    }
                }
            }
            // 左右边框 + 左右空格
            width += 6;
            width = width >= 10 ? width : 10;
            g.setColWidths(col, width);
        }
    }

    /**
     * With the min-value option on, the current height is the starting maximum, so auto height can
     * only grow the row. Otherwise it starts at 0 and becomes the tallest cell text plus 6. Hidden
     * columns and cells spanning more than one row are skipped.
     */
    void processRowAutoHeight(GridData g, int row, GridElement widgetElement) {
        int height = widgetElement.isRowAutoHeightMinValueEnabled() ? g
                .getRowHeights(row) : 0;
        if (g.getRowAutoSize(row) && g.getRowVisible(row)) {
            final int cc = g.getColCount();
            for (int c = 1; c < cc; c++) {
                if (!g.getColVisible(c)) {
                    continue;
                }
                // For a merged cell only its top-left corner is measured, so the merge's text
                // counts once.
                if (g.cellMerged(c, row)) {
                    final CellField cf = g.merges().getMergeRect(c, row);
                    if (cf.left != c || cf.top != row) {
                        continue;
                    }
                }
                final GridCell cell = g.getCell(c, row);
                if (cell.getRowSpan() > 1) {
                    continue;
                }
                final String showText = cell.getShowText();
                final Font font = new Font();
                font.setName(cell.getFontName());
                // The font height is scaled by 0.75 and truncated, so 16 becomes 12.
                font.setSize((int) (cell.getFontHeight() * .75));
                if (showText != null && !"".equals(showText)) {
                    int cellHeight = 0;
                    final int colSpan = cell.getColSpan();
                    // The available width is the sum of the visible spanned columns minus 6,
                    // floored at 0. Spanned widths of 40 and 30 give 64, which is why column
                    // widths are computed before row heights.
                    int width = -6;
                    for (int i = 0; i < colSpan; i++) {
                        if (g.getColVisible(c + i)) {
                            width += g.getColWidths(c + i);
                        }
                    }
                    if (width < 0) {
                        width = 0;
                    }
                    // Wrapping cells are measured against that width; the others use the overload
                    // that takes no width.
                    if (cell.getWrapLine()) {
                        cellHeight = ComputerUtils.getWrapTextHeight(showText,
                                font, width, widgetElement.getDisplay().getDisplayContainer());
                    } else {
                        cellHeight = ComputerUtils.getWrapTextHeight(showText,
                                font, widgetElement.getDisplay().getDisplayContainer());
                    }
                    // 上下边框 + 上下空格
                    if (cellHeight + 6 > height) {
                        height = cellHeight + 6;
                    }
                }
            }
            g.setRowHeights(row, height);
        }
    }
    /**
     * Returns null, not an empty array, when there are no rectangles. A rectangle that fails to
     * serialize is logged and left out, so the array can be shorter than the input.
     */
    protected StreamedJSONArray convertRects(Rectangle [] rects){
    	if (rects == null || rects.length == 0) 
    		return null;
    	int len = rects.length;
    	StreamedJSONArray selections = new StreamedJSONArray();
    	for (int i = 0; i < len; i++){
    		Rectangle rect = rects[i];
    		StreamedJSONObject obj = new StreamedJSONObject();
    		try {
				obj.put("x", rect.x);
				obj.put("y", rect.y);
				obj.put("width", rect.width);
				obj.put("height", rect.height);
				selections.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
    	}
    	return selections;
    }


}
