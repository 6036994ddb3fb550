/*
 * Builds JSON describing a Grid2 element's state for an asynchronous iframe update.
 * getInitProperties gathers counts, current cell, selections, offset, render window, per-row
 * heights and hidden flags, column widths and a color pair, and uses convertPoint and convertRects
 * for the nested values. getCellControlInitProperties lists the cells that carry a control. Every
 * method that takes a WidgetElement casts it to Grid2Element, so only grid elements may be passed.
 * A JSONException is logged, and the object built so far is returned instead of the exception
 * being thrown.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid2.Grid2CellControl;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

import org.json.JSONException;

public class Grid2AsyncIframeScriptUtil {

	public Grid2AsyncIframeScriptUtil() {}
	
	public static StreamedJSONObject getInitProperties(WidgetElement e){
		StreamedJSONObject obj = new StreamedJSONObject();
		Grid2Data gridData = ((Grid2Element)e).getGrid2Data();
		try {
			obj.put("colCount", Integer.valueOf(gridData.getColumnCount()));
			obj.put("rowCount", Integer.valueOf(gridData.getRowCount()));
			// Negative header counts are sent as 0.
			obj.put("headerColCount", Integer.valueOf(gridData.getHeaderColumnCount() > 0 ? gridData.getHeaderColumnCount() : 0));
			obj.put("headerRowCount", Integer.valueOf(gridData.getHeaderRowCount() > 0 ? gridData.getHeaderRowCount() : 0));
			Point curCell = ((Grid2Element)e).getCurrentCell();
			if (curCell != null) {
				obj.put("currentCell", convertPoint(curCell));
			}
			Rectangle[] sels = ((Grid2Element)e).getSelections();
			if (sels != null && sels.length > 0) {
				obj.put("selections", convertRects(sels));
			}
			Point offset = ((Grid2Element)e).getCurrentCellOffset();
			if (offset != null) {
				obj.put("currentCellOffset", convertPoint(offset));
			}
			obj.put("ignoreHidden", Boolean.valueOf(((Grid2Element)e).getIgnoreHidden()));
			obj.put("renderedTop", Integer.valueOf(((Grid2Element)e).getRenderTop()));
			obj.put("renderedCount", Integer.valueOf(((Grid2Element)e).getRenderCount()));
			int rowCount = gridData.getRowCount();
			int colCount = gridData.getColumnCount();
			// Arrays are sized from the row and column counts read here, and index i holds the
			// value of row or column i.
			int[] heights = new int[rowCount];
			boolean[] rowHiddens = new boolean[rowCount];
			int[] widths = new int[colCount];
			for (int i = 0; i < rowCount; i++) {
				heights[i] = gridData.getRowHeight(i);
				rowHiddens[i] = gridData.isRowHidden(i);
			}
			for (int i = 0; i < colCount; i++) {
				widths[i] = gridData.getColumnWidth(i);
			}
			obj.put("rowHeights", heights);
			obj.put("rowHiddens", rowHiddens);
			obj.put("colWidths", widths);
			// The key is left out when there is no color array. If either of the first two colors
			// is null it holds just ","; otherwise both colors are converted and joined, e.g.
			// 0xff0000 and 0x00ff00 give "#ff0000,#00ff00".
			Color[] colors = ((Grid2Element)e).getCurrentCellColor();
			if (colors != null) {
				if (colors[0] == null || colors[1] == null) {
					obj.put("cccf", ",");
				} else {
					obj.put("cccf", new StringBuilder().append(
							intToHtmlColor(colors[0].getColor())).append(",")
							.append(intToHtmlColor(colors[1].getColor()))
							.toString());
				}
				
			}
		} catch(JSONException ex) {
			LogUtil.log(ex);
		}
		return obj;
	}

	/**
	 * A non-negative value becomes '#' plus its hex form left-padded to six digits, e.g. 255 gives
	 * "#0000ff". The one listed negative value maps to a fixed color, and any other negative value
	 * gives an empty string.
	 */
	private static String intToHtmlColor(int i){
		String color = "";
		if (i >= 0) {
			color = new StringBuilder().append("#").append(StringUtils.leftPad(Integer.toHexString(i), 6, "0"))
					.toString();
		} else if (i == -16777201) {
			color = "#ece9d8";
		}
		return color;
	}
	/**
	 * For each control cell point, reads that cell's "control" entry and records x, y and the
	 * control's eid; cells without one are skipped. The control array must not be null, and each
	 * entry is cast to Grid2CellControl.
	 */
	public static StreamedJSONObject getCellControlInitProperties(WidgetElement e){
		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			StreamedJSONArray array = new StreamedJSONArray();
			Grid2Data gridData = ((Grid2Element)e).getGrid2Data();
			Point[] controls = ((Grid2Element)e).getControlCells();
			for (int j = 0; j < controls.length; j++) {
				GridCellData cellData = gridData.getGridCellData(controls[j].x, controls[j].y);
				Object o = cellData.getCellData("control");
				if (o != null) {
					StreamedJSONObject ob = new StreamedJSONObject();
					ob.put("x", Integer.valueOf(controls[j].x));
					ob.put("y", Integer.valueOf(controls[j].y));
					ob.put("eid", ((Grid2CellControl)o).getControlEid());
					array.put(ob);
				}
			}
			obj.put("controlCellObjs", array);
		} catch(JSONException ex){
			LogUtil.log(ex);
		}
		return obj;
	}
	
	public static StreamedJSONObject convertPoint(Point p) {
		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			obj.put("x", Integer.valueOf(p.x));
			obj.put("y", Integer.valueOf(p.y));
		} catch (JSONException ex) {
			LogUtil.log(ex);
		}
		return obj;
	}

	/**
	 * Returns null for a null or empty array. Each rectangle is stored as its start plus its
	 * inclusive end coordinates under the keys width and height, e.g. x=2, width=3 gives width=4.
	 * A rectangle whose put fails is logged and left out.
	 */
	public static StreamedJSONArray convertRects(Rectangle[] rects) {
		if (rects == null || rects.length == 0)
			return null;
		int len = rects.length;
		StreamedJSONArray slections = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
			Rectangle rect = rects[i];
			StreamedJSONObject obj = new StreamedJSONObject();
			try {
				obj.put("x", Integer.valueOf(rect.x));
				obj.put("y", Integer.valueOf(rect.y));
				obj.put("width", Integer.valueOf(rect.x + rect.width - 1));
				obj.put("height", Integer.valueOf(rect.y + rect.height - 1));
				slections.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return slections;
	}
	
}
