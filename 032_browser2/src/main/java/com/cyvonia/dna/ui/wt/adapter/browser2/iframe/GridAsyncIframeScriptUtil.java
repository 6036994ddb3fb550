/*
 * Builds the JSON initialization payload for a GridElement in asynchronous mode, taking counts
 * from GridData and cursor and selection state from the element. Besides the fields shared with
 * the other grid payload builders, it sends renderedTop and renderedCount plus full arrays of row
 * heights, row hidden flags and column widths. Colors are encoded by intToHtmlColor and rectangles
 * by convertRects, and a JSONException is logged instead of thrown.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.grid.GridData;
import com.cyvonia.util.StringUtils;

import org.json.JSONException;

public class GridAsyncIframeScriptUtil {

	/**
	 * element must be a GridElement. The header counts come from getScrollTopCol and
	 * getScrollTopRow, clamped at 0. A JSONException ends the try block early, and the partial
	 * object is returned.
	 */
	public static StreamedJSONObject getInitProperties(WidgetElement element) {

		StreamedJSONObject obj = new StreamedJSONObject();
		GridData gridData = ((GridElement) element).getGridData();
		try {
			obj.put("colCount", Integer.valueOf(gridData.getColCount()));
			obj.put("rowCount", Integer.valueOf(gridData.getRowCount()));
			obj.put("headerColCount", Integer.valueOf(gridData.getScrollTopCol() > 0 ? gridData.getScrollTopCol() : 0));
			obj.put("headerRowCount", Integer.valueOf(gridData.getScrollTopRow() > 0 ? gridData.getScrollTopRow() : 0));
			Point curCell = ((GridElement) element).getCurrentCell();
			if (curCell!=null) {
				obj.put("currentCell", convertPoint(curCell));
			}
			Rectangle[] sels = ((GridElement) element).getSelections();
			if (sels != null && sels.length > 0) {
				obj.put("selections", convertRects(sels));
			}
			Point offset = ((GridElement) element).getCurrentCellOffset();
			if (offset != null) {
				obj.put("currentCellOffset", convertPoint(offset));
			}
			obj.put("ignoreHidden",Boolean.valueOf(((GridElement) element).getIgnoreHidden()));
			obj.put("renderedTop",Integer.valueOf(((GridElement) element).getRenderTop()));
			obj.put("renderedCount",Integer.valueOf(((GridElement) element).getRenderCount()));
			
			//行
			int rowCount = gridData.getRowCount();
			int colCount = gridData.getColCount();
			int[] heights = new int[rowCount];
			boolean[] rowHiddens = new boolean[rowCount];
			int[] widths = new int[colCount];
			for(int i=0;i<rowCount;i++){
				heights[i] = gridData.getRowHeights(i);
				rowHiddens[i] = !gridData.getRowVisible(i);
			}
			//列
			for(int i=0;i<colCount;i++){
				widths[i] = gridData.getColWidths(i);
			}
			obj.put("rowHeights", heights);
			obj.put("rowHiddens", rowHiddens);
			obj.put("colWidths", widths);
			
			//当前单元格颜色
			Color[] colors = ((GridElement) element).getCurrentCellColor();
			// Uses the same cccf encoding as the synchronous payload: two colors joined by a
			// comma, "," if either is null, and no key if the array is null.
			if(colors!=null){
				if(colors[0]!=null&&colors[1]!=null){
					obj.put("cccf", intToHtmlColor(colors[0].getColor())+","+intToHtmlColor(colors[1].getColor()));
				}else{
					obj.put("cccf", ",");
				}
			}
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return obj;
	}
	
	/**
	 * For example 0xff00 becomes "ff00", padded to "#00ff00"; negatives other than the one
	 * compared value give "".
	 */
	private static String intToHtmlColor(int rgb){
		String color = "";
		if (rgb>=0) {
			color = "#" + StringUtils.leftPad(Integer.toHexString(rgb), 6, "0");
		}else {  // 系统色
			if (rgb==-16777201) {
				color = "#ece9d8";
			}
		}
		return color;
	
	}

	public static StreamedJSONObject convertPoint(Point point) {
		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			obj.put("x", Integer.valueOf(point.x));
			obj.put("y", Integer.valueOf(point.y));
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return obj;
	}

	/**
	 * Edges are inclusive: the width and height keys hold x+width-1 and y+height-1, so a 1x1
	 * rectangle at (3,4) gives 3 and 4.
	 */
	public static StreamedJSONArray convertRects(Rectangle[] rects) {
		if (rects == null || rects.length == 0) {
			return null;
		}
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
