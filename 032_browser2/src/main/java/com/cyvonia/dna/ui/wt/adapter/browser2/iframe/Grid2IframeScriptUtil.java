/*
 * Builds the JSON initialization payload for a Grid2Element shown in an iframe. It reads counts,
 * current cell, selections, formatters, offsets, merges and current-cell colors from the element
 * and its Grid2Data. getInitProperties is the entry point and passes nested values to the convert
 * helpers, which turn points, rectangles and formatter descriptors into StreamedJSONObject or
 * StreamedJSONArray values; getCellControlInitProperties lists control cells on its own. Optional
 * keys are added only when their source value is present, and a JSONException is logged instead of
 * thrown, so callers get an object back, possibly a partial one.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.iframe;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2CellField;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2FieldList;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.util.StringUtils;

import org.json.JSONException;

public class Grid2IframeScriptUtil {

	/**
	 * element must be a Grid2Element, since it is cast without a check. One try block covers every
	 * put, so a JSONException stops the remaining keys from being added, while the keys already
	 * written stay in the returned object.
	 */
	public static StreamedJSONObject getInitProperties(WidgetElement element) {

		StreamedJSONObject obj = new StreamedJSONObject();
		Grid2Data gridData = ((Grid2Element) element).getGrid2Data();
		try {
			obj.put("colCount", Integer.valueOf(gridData.getColumnCount()));
			obj.put("rowCount", Integer.valueOf(gridData.getRowCount()));
			// Header counts below zero are clamped to 0, so a value of -1 is sent as 0.
			obj.put("headerColCount", Integer.valueOf(gridData.getHeaderColumnCount() > 0 ? gridData.getHeaderColumnCount() : 0));
			obj.put("headerRowCount", Integer.valueOf(gridData.getHeaderRowCount() > 0 ? gridData.getHeaderRowCount() : 0));
			Point curCell = ((Grid2Element) element).getCurrentCell();
			if (curCell!=null) {
				obj.put("currentCell", convertPoint(curCell));
			}
			Rectangle[] sels = ((Grid2Element) element).getSelections();
			if (sels != null && sels.length > 0) {
				obj.put("selections", convertRects(sels));
			}
			CellFormatterManager mgr = ((Grid2Element) element).getFormatter();
			if (mgr != null) {
				// The formatters key is put whenever a manager exists; convertFormatters returns
				// null for an empty descriptor array, so null is then passed as the value.
				CellFormatterDescriptor[] descriptors = mgr.getAddedFormatter();
				obj.put("formatters", convertFormatters(descriptors));
			}
			Point offset = ((Grid2Element) element).getCurrentCellOffset();
			if (offset != null) {
				obj.put("currentCellOffset", convertPoint(offset));
			}
			Point tDivOffset = ((Grid2Element) element).getScrollOffset();
			if (tDivOffset != null) {
				obj.put("tDivOffset", convertPoint(tDivOffset));
			}
			obj.put("ignoreHidden",Boolean.valueOf(((Grid2Element) element).getIgnoreHidden()));
			//merge
			Grid2FieldList mergeList = gridData.merges();
			// Each merge field's left, top, right and bottom are passed to the Rectangle
			// constructor in that order and then encoded by convertRects, the same way as the
			// selections.
			if(mergeList.count()>0){
				Rectangle[] mergeRects = new Rectangle[mergeList.count()];
				for(int i=0;i<mergeList.count();i++){
					Grid2CellField gcf = mergeList.get(i);
					mergeRects[i] = new Rectangle(gcf.left,gcf.top,gcf.right,gcf.bottom);
				}
				obj.put("mergeRects",convertRects(mergeRects));
			}
			//当前单元格颜色
			Color[] colors = ((Grid2Element) element).getCurrentCellColor();
			// cccf holds the two colors as HTML strings joined by a comma. It is just "," if
			// either entry is null, and the key is omitted if the array itself is null. Indexes 0
			// and 1 are read, so a non-null array needs at least two entries.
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
	 * Non-negative values become '#' plus the hex digits left-padded to six with zeros, e.g. 255
	 * gives "ff" and then "#0000ff". Among negative values only the one compared below maps to a
	 * fixed color; every other negative yields an empty string.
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
	
	/**
	 * controlCells is put even when there are no control cells, in which case convertPoints gives
	 * null.
	 */
	public static StreamedJSONObject getCellControlInitProperties(WidgetElement element) {

		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			Point[] controls = ((Grid2Element) element).getControlCells();
			obj.put("controlCells", convertPoints(controls));
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return obj;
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
	 * The width and height keys carry the inclusive right and bottom edges, not the size: x=2,
	 * width=3 gives 2+3-1=4, and y=5, height=1 gives 5. Returns null for a null or empty array; a
	 * rectangle whose puts fail is logged and skipped, so the rest are still added.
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

	/**
	 * descriptors must be non-null, because length is read before any check; an empty array yields
	 * null. Each descriptor becomes an object with id, script and opts, and one that throws is
	 * logged and left out.
	 */
	protected static StreamedJSONArray convertFormatters(CellFormatterDescriptor[] descriptors) {
		if(descriptors.length==0){
			return null;
		}
		StreamedJSONArray formatters = new StreamedJSONArray();
		for(CellFormatterDescriptor des : descriptors){
			StreamedJSONObject formatter = new StreamedJSONObject();
			try {
				formatter.put("id", des.getId(),false);
				formatter.put("script", des.getFormatterScript());
				formatter.put("opts",des.getOpts());
				formatters.put(formatter);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return formatters;
	}

	/**
	 * Follows the same null-or-empty rule as convertRects; each point becomes an object with x and
	 * y.
	 */
	private static StreamedJSONArray convertPoints(Point[] points) {
		if (points == null || points.length == 0) {
			return null;
		}
		int len = points.length;
		StreamedJSONArray controls = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
			Point point = points[i];
			StreamedJSONObject obj = new StreamedJSONObject();
			try {
				obj.put("x", Integer.valueOf(point.x));
				obj.put("y", Integer.valueOf(point.y));
				controls.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return controls;
	}

}
