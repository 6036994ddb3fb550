/*
 * Serializes a Grid2Element's state into streamed JSON for the browser side. On the initial call,
 * initJson writes the grid setup straight into the given object: InitHelper data from the grid
 * model, CSS-derived colours and default styles, control cells, selections and the current cell.
 * On later calls the same content, plus any added cell formatters, is nested under "fullUpdate".
 * The element's state is reset after either path. In lazy load mode the init data carries no cell
 * info, and loadUpdater sends the element's load data on its own; the enum mappers translate
 * grid-model enums into InitHelper's.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.Grid2Mapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.grid2.GCGrid2AdapterUtil;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellControl;
import com.cyvonia.dna.ui.wt.grid2.GridEnums;
import com.cyvonia.dna.ui.wt.grid2.GridModel;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.xg.grid.serialize.InitHelper;
import com.cyvonia.xg.grid.serialize.StyleData;

import org.json.JSONException;

public class GCGrid2AdapterDelegator extends AbstractGrid2AdapterDelegator
{
	@Override
	public void grid2DataUpdater(Grid2Element element, StreamedJSONObject json,
			Object obj, boolean isInit) throws JSONException {
		// On the first render the init fields go directly into json; afterwards they are wrapped,
		// so the output holds one fullUpdate object instead of top-level keys.
		if (isInit) {
			initJson(element, json);
		} else {
			StreamedJSONObject fullUpdateJson = new StreamedJSONObject();
			initJson(element, fullUpdateJson);
			CellFormatterManager mgr = element.getFormatter();
			// Formatters are added only when the element has a formatter manager; with none,
			// fullUpdate carries no formatters key.
			if (mgr != null) {
				CellFormatterDescriptor[] descriptors = mgr.getAddedFormatter();
				fullUpdateJson.put("formatters", convertFormatters(descriptors));
			}
			json.put("fullUpdate", fullUpdateJson);
		}
		// Runs on both paths and only after serialization, so the state is read before it is
		// reset.
		element.resetState();
	}

	private void initJson(Grid2Element element, StreamedJSONObject json) throws JSONException {
		//初始化auto size的行列
		Grid2Mapping.computeAutoSizeWhenCreating(element);
		
		// Built after the auto-size step above, so the row and column info it collects is read
		// only once that step has run.
		Object initValue = getInitValue(element);
		json.put("initValue", initValue.toString());

		Point[] controls = element.getControlCells();

		json.put("controlCells", convertControlPoints(controls, element));

		Rectangle[] sel = element.getSelections();

		json.put("selections", convertRects(sel));

		Point p = element.getCurrentCell();

		// A missing current cell, or one whose x is -1, leaves currentCell out of the payload.
		if (p != null && p.x != -1)
			json.put("currentCell", convertPoint(element.getCurrentCell()));
		
		//清空autowidth的标记
		element.setParameter("AUTO_WIDTH_HEIGHT_COMPUTED_KEY", null);
	}

	public void loadUpdater(Grid2Element element, StreamedJSONObject json,
			Object obj, boolean isInit) throws JSONException {

		// Load data is sent in its string form under loadData, apart from the init payload, which
		// holds no cells in LAZY load mode.
		Object js = element.getLoadData();
		json.put("loadData", js.toString());
	}
	
	@Override
	public String getEType() {
		return "Grid2GC";
	}

	protected StreamedJSONArray convertControlPoints(Point[] points, Grid2Element element) {
		// Null or empty input yields null instead of an empty array.
		if (points == null || points.length == 0) {
			return null;
		}
		int len = points.length;
		StreamedJSONArray selections = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
			Point point = points[i];
			StreamedJSONObject obj = new StreamedJSONObject();
			try {
				GridCellData cell = element.getGrid2Data().getGridCellData(
						point.x, point.y);
				// The cell's "control" data is cast to Grid2CellControl; eid is written only when
				// such a control exists and has a non-null id, while x and y are always written.
				Grid2CellControl grid2CellControl = (Grid2CellControl) cell
						.getCellData("control");
				String controlId = null;
				if (grid2CellControl != null) {
					controlId = grid2CellControl.getControlEid();
					if (controlId != null)
						obj.put("eid", controlId);
				}

				obj.put("x", point.x);
				obj.put("y", point.y);
				selections.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return selections;
	}

	private Object getInitValue(Grid2Element element) {

		// Copies grid model flags and counts into an InitHelper and returns its data; column and
		// row info span the full Grid2Data ranges starting at index 0.
		InitHelper helper = new InitHelper();
		Grid2Data grid2Data = element.getGrid2Data();
		GridModel model = element.getGridModel();
		helper.setColCount(model.getColumnCount());
		helper.setColExchangeable(model.isColExchangeEnabled());
		helper.setColFooterCount(model.getFooterColumnCount());
		helper.setColFreeResizeable(model.isColFreeResizeEnabled());
		helper.setColGrabable(model.isColGrabEnable());
		helper.setColHeaderCount(model.getHeaderColumnCount());
		helper.setColResizeable(model.isColResizeEnabled());
		helper.setCols(GCGrid2AdapterUtil.getColInfo(element,0,
				grid2Data.getColumnCount()));
		helper.setColSelectable(model.isColSelectEnabled());
		helper
				.setCurrentCellBorderHidden(model.getCurrentCellBorderHidden());
		helper.setCurrentCellColor(this.getCurrentCellColor());
		helper.setBlurCurrentCellColor(this.getBlurCurrentCellColor());
		helper.setDefaultEditorId(model.getDefaultCellEditor()
				.getControlEid());
		helper.setEditMode(this.getEditMode(element));
		helper.setIgnoreHidden(model.getIgnoreHidden());
		helper.setLoadMode(this.getLoadMode(element));
		helper.setMergeCells(GCGrid2AdapterUtil.getMergeCells(grid2Data));
		helper.setEnterNext(this.getEnterNext(element));
		helper.setRowCount(model.getRowCount());
		helper.setRowFooterCount(model.getFooterRowCount());
		helper.setRowFreeResizeable(model.isRowFreeResizeEnabled());
		helper.setRowHeaderCount(model.getHeaderRowCount());
		helper.setRowResizeable(model.isRowResizeEnabled());
		helper.setRows(GCGrid2AdapterUtil.getRowInfo(element,0,
				grid2Data.getRowCount()));
		helper.setRowSelectable(model.isRowSelectEnabled());
		// The selection border colour is fixed to black rather than read from CSS.
		helper.setSelectionBorderColor("#000000");
		helper.setSelectionMode(this.getSelectionMode(element));
		helper.setShowSelectionBorder(model.isShowSelectingBorder());
		helper.setShowSelectionChange(model.isShowSelectingBorder());
		helper.setSelectionColor(this.getSelectionColor());
		
		Color styleFromCssDefine = (Color) GCGrid2AdapterUtil.getStyleFromCssDefine("gridgc_title","background");
		
		// helper.getLoadMode() reads the mode set earlier by setLoadMode, so this check must stay
		// after that call; in LAZY mode, chosen by the async style bit, no cell info goes into the
		// init data.
		if (helper.getLoadMode() == InitHelper.LoadMode.NORMAL) {
			helper.setCells(GCGrid2AdapterUtil.getCellInfo(element,0,
					model.getColumnCount(), 0, model.getRowCount()));
		}
		
		helper.setDefaultStyle(getDefaultStyle(element));
		helper.setHeadStyle(getHeaderStyle(element));
		
		//获取默认的border color
		styleFromCssDefine = (Color) GCGrid2AdapterUtil.getStyleFromCssDefine("gridgc_gridcell","border-color");
		// The default border colour comes from the gridgc_gridcell CSS rule and is turned from an
		// int into an HTML colour string.
		helper.setDefaultBorderColor(GCGrid2AdapterUtil.intToHtmlColor(styleFromCssDefine.getColor()));
		
		return helper.getData();
	}

	private StyleData getDefaultStyle(Grid2Element element) {
		return GCGrid2AdapterUtil.getDefaultStyle(element);
	}

	private StyleData getHeaderStyle(Grid2Element element) {
		return GCGrid2AdapterUtil.getHeaderStyle(element);
	}

	private String getCurrentCellColor(){
		Color c = (Color)GCGrid2AdapterUtil.getStyleFromCssDefine("gridgc_currentCell", "background");
		// %06x pads to six lowercase hex digits, which are parsed in pairs as red, green and blue;
		// e.g. 0x3399ff gives "3399ff" and then rgba(51,153,255,1). The value is expected to fit
		// in 24 bits so the string has exactly six digits.
		String colorString = String.format("%06x", c.getColor());
		return "rgba(" + this.getValueFromHexString(
				colorString.substring(0, 2)) + "," + this.getValueFromHexString(
						colorString.substring(2, 4)) + "," + this.getValueFromHexString(
								colorString.substring(4, 6)) + ",1)";
	}
	private String getBlurCurrentCellColor(){
		// Same conversion as getCurrentCellColor, using the blur_background property of the same
		// CSS rule.
		Color c = (Color)GCGrid2AdapterUtil.getStyleFromCssDefine("gridgc_currentCell", "blur_background");
		String colorString = String.format("%06x", c.getColor());
		return "rgba(" + this.getValueFromHexString(
				colorString.substring(0, 2)) + "," + this.getValueFromHexString(
						colorString.substring(2, 4)) + "," + this.getValueFromHexString(
								colorString.substring(4, 6)) + ",1)";
	}
	
	private String getSelectionColor(){
		Color c = (Color)GCGrid2AdapterUtil.getStyleFromCssDefine("gridgc_selbg", "background");
		String colorString = String.format("%06x", c.getColor());
		// Same hex-to-rgba conversion, but with alpha 0.2 so the selection background is
		// translucent.
		return "rgba(" + this.getValueFromHexString(
				colorString.substring(0, 2)) + "," + this.getValueFromHexString(
						colorString.substring(2, 4)) + "," + this.getValueFromHexString(
								colorString.substring(4, 6)) + ",0.2)";
	}
	
	// parses a lowercase hex string into its integer value
	private int getValueFromHexString(String hex){
		int dem = 0;
		String hexString = "0123456789abcdef";
        // i is the digit's power of sixteen and j its position from the left; e.g. "3f": '3' gives
        // 3<<4 = 48 and 'f' gives 15<<0 = 15, total 63. Only lowercase digits match the lookup
        // string, which is what %x produces.
        for (int i = hex.length() - 1, j = 0; i >= 0; i--, j ++) {
            dem += hexString.indexOf(hex.charAt(j)) << (4 * i);
        }
        return dem;
	}
	private InitHelper.SelectionMode getSelectionMode(Grid2Element element) {
		com.cyvonia.dna.ui.wt.grid2.GridEnums.SelectionMode m = element
				.getGridModel().getSelectionMode();
		// MULTI is the fallback when the model's mode matches none of the cases.
		InitHelper.SelectionMode d = InitHelper.SelectionMode.MULTI;
		switch (m) {
		case MULTI:
			d = InitHelper.SelectionMode.MULTI;
			break;
		case SINGLE:
			d = InitHelper.SelectionMode.SINGLE;
			break;
		case ROW:
			d = InitHelper.SelectionMode.ROW;
			break;
		}
		return d;
	}

	private InitHelper.EnterNext getEnterNext(Grid2Element element) {
		com.cyvonia.dna.ui.wt.grid2.GridEnums.EnterNext e = element.getGridModel().getEnterNext();
		// RIGHT is the fallback when the direction matches none of the cases.
		InitHelper.EnterNext d = InitHelper.EnterNext.RIGHT;
		switch (e) {
		case DOWN:
			d = InitHelper.EnterNext.DOWN;
			break;
		case RIGHT:
			d = InitHelper.EnterNext.RIGHT;
			break;
		case UP:
			d = InitHelper.EnterNext.UP;
			break;
		case LEFT:
			d = InitHelper.EnterNext.LEFT;
			break;
		case NONE:
			d = InitHelper.EnterNext.NONE;
			break;
		}
		return d;
	}

	private InitHelper.LoadMode getLoadMode(Grid2Element element) {
		if (isAsyncLoad(element)) {
			return InitHelper.LoadMode.LAZY;
		} else {
			return InitHelper.LoadMode.NORMAL;
		}
	}

	// style bit that requests asynchronous (lazy) loading
	private boolean isAsyncLoad(Grid2Element element) {
		// Tests one bit of the style mask; e.g. a style of 0x20000004 is nonzero after masking and
		// selects lazy loading.
		if ((element.getStyle() & 0x20000000) != 0) {
			return true;
		}
		return false;
	}

	private InitHelper.EditMode getEditMode(Grid2Element element) {
		com.cyvonia.dna.ui.wt.grid2.GridEnums.EditMode m = element.getGridModel().getEditMode();
		// The model's DESIGN mode maps to InitHelper's EDIT, and INPUT is the fallback.
		InitHelper.EditMode d = InitHelper.EditMode.INPUT;
		switch (m) {
		case DESIGN:
			d = InitHelper.EditMode.EDIT;
			break;
		case INPUT:
			d = InitHelper.EditMode.INPUT;
			break;
		case READONLY:
			d = InitHelper.EditMode.READ_ONLY;
			break;
		}
		return d;
	}

	@Override
	protected StreamedJSONArray convertRects(Rectangle[] rects) {
		// Null or empty input gives null; each rectangle becomes an object with x, y, width and
		// height, and one whose puts fail is logged and left out.
		if (rects == null || rects.length == 0) {
			return null;
		}
		int len = rects.length;
		StreamedJSONArray selections = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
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
