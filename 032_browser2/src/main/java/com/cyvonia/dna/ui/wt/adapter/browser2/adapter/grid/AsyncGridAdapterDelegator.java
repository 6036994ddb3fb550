/*
 * Turns a grid element's state into JSON for a browser-side asynchronous grid.
 * gridDataUpdaterAddSth writes the render window and the per-row and per-column sizes. loadUpdater
 * writes HTML for only the rows in that window, plus height figures for the rows above and below
 * it. gridUpdatesUpdater translates pending action updates into a list of small keyed objects,
 * drops cell-level changes for rows outside the window, and appends auto-size entries for flagged
 * rows and columns after all other updates. parseString escapes text for a quoted script string.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

import com.cyvonia.dna.ui.common.internal.GridCellUpdateType;
import com.cyvonia.dna.ui.common.internal.GridUpdateType;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridAsyncHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.elements.GridActionUpdate;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.elements.GridUpdates;
import com.cyvonia.grid.GridData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGridAdapterDelegator extends AbstractGridAdapterDelegator {

	@Override
	public String getEType() {
		return "GridAsync";
	}

	@Override
	protected void gridDataUpdaterAddSth(GridElement element, StreamedJSONObject json, Object valueObject, boolean load) throws JSONException {
		// The window is the half-open row range starting at renderTop with renderCount rows, the
		// same range outOfRender tests.
		json.put("renderedTop", element.getRenderTop());
		json.put("renderedCount", element.getRenderCount());

		GridData griddata = element.getGridData();
		int rowCount = griddata.getRowCount();
		int colCount = griddata.getColCount();

		int[] heights = new int[rowCount];
		boolean[] rowHiddens = new boolean[rowCount];
		int[] widths = new int[colCount];
		StreamedJSONArray JSONUpdates = new StreamedJSONArray();

		// The arrays are indexed by row and column position. rowHiddens inverts getRowVisible, so
		// with 3 rows where only row 1 is hidden it is [false, true, false].
		for (int i = 0; i < rowCount; i++) {
			heights[i] = griddata.getRowHeights(i);
			rowHiddens[i] = !griddata.getRowVisible(i);
		}
		for (int i = 0; i < colCount; i++) {
			widths[i] = griddata.getColWidths(i);
		}

		json.put("rowHeights", heights); //渲染行高
		json.put("rowHiddens", rowHiddens); //行是否隐藏
		json.put("colWidths", widths);//渲染列宽
	}


	@Override
	public void gridUpdatesUpdater(GridElement element, StreamedJSONObject bigJson, Object value, boolean load) throws JSONException {
		// When load is true this method writes nothing, so only incremental refreshes emit update
		// entries.
		if (!load) {
			GridUpdates updates = (GridUpdates) element.getProperty("grid_updates");
			List<GridActionUpdate> gridUpdates = updates.getActionUpdates();
			// An empty action list returns before anything is written, so the "4" key is not added
			// and resetState is not called.
			if (gridUpdates == null || gridUpdates.size() == 0) {
				return;
			}

			StreamedJSONArray jsonUpdates = new StreamedJSONArray();
			int size = gridUpdates.size();
			// One marker serves the whole batch. It is handed to every updateCell call and read
			// after the loop, so each row or column it reports is processed once, however many
			// updates touched it.
			AutoWidthHeightMarker whMarker = new AutoWidthHeightMarker(element.getGridData().getColCount(), element.getGridData().getRowCount());
			for (int i = 0; i < size; i++) {
				GridActionUpdate update = gridUpdates.get(i);
				GridUpdateType type = update.getType();
				StringBuilder builder = new StringBuilder();
				StreamedJSONObject jsonobj = new StreamedJSONObject();
				// Each case appends single-key objects to jsonUpdates in the order of the action
				// list. The key is a fixed code per update type, and for most types the value is
				// update.toString().
				switch (type) {
				case SetColCount:
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("10", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetRowCount:
					json = new StreamedJSONObject();
					json.put("11", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetColHeaderCount:
					json = new StreamedJSONObject();
					// A header count change resends regenerated header HTML (here the column
					// header and the top-left corner) together with the new count, all under one
					// nested object.
					GridAsyncHtmlCreator.INSTANCE.createGridHeaderCol(element, builder);
					jsonobj.put("hc", builder.toString());
					builder = new StringBuilder();
					GridAsyncHtmlCreator.INSTANCE.createGridHeaderLeftTop(element, builder);
					jsonobj.put("hlt", builder.toString());
					builder = new StringBuilder();
					jsonobj.put("count", update.toString());
					json.put("12", jsonobj);
					jsonUpdates.put(json);
					break;
				case SetRowHeaderCount:
					json = new StreamedJSONObject();
					GridAsyncHtmlCreator.INSTANCE.createGridHeaderRow(element, builder);
					jsonobj.put("hr", builder.toString());
					builder = new StringBuilder();
					GridAsyncHtmlCreator.INSTANCE.createGridHeaderLeftTop(element, builder);
					jsonobj.put("hlt", builder.toString());
					builder = new StringBuilder();
					jsonobj.put("count", update.toString());
					json.put("13", jsonobj);
					jsonUpdates.put(json);
					break;
				case InsertCol:
					json = new StreamedJSONObject();
					json.put("14", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case InsertRow:
					json = new StreamedJSONObject();
					json.put("15", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case DeleteCol:
					json = new StreamedJSONObject();
					json.put("16", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case DeleteRow:
					json = new StreamedJSONObject();
					json.put("17", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case MergeCell:
					json = new StreamedJSONObject();
					json.put("18", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case UnMergeCell:
					json = new StreamedJSONObject();
					json.put("19", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetColWidth:
					json = new StreamedJSONObject();
					json.put("20", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetRowHeight:
					json = new StreamedJSONObject();
					json.put("21", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetColVisible:
					json = new StreamedJSONObject();
					json.put("22", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetRowVisible:
					json = new StreamedJSONObject();
					json.put("23", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetCellProperty:
					GridActionUpdate.GridCellUpdate cellUpdate = (GridActionUpdate.GridCellUpdate) update;
					int col = cellUpdate.getColumn();
					int row = cellUpdate.getRow();

					if (outOfRender(element, row))//渲染区域外的变化不刷html
						break;
					Object updateValue = cellUpdate.getValue();
					GridCellUpdateType cellUpdateType = cellUpdate.getCellUpdateType();
					json = new StreamedJSONObject();
					// updateCell fills the entry and also receives whMarker, which is how cell
					// changes reach the auto-size passes after the loop.
					updateCell(json, col, row, cellUpdateType, updateValue, element, whMarker);
					jsonUpdates.put(json);
					break;
				case SetAreaProperty:
					GridActionUpdate.GridAreaUpdate areaUpdate = (GridActionUpdate.GridAreaUpdate) update;
					Rectangle rect = areaUpdate.getRectangle();
					GridCellUpdateType upType = areaUpdate.getCellUpdateType();
					Object upValue = areaUpdate.getValue();
					// A null rectangle yields no entries. Columns run in the outer loop and rows
					// in the inner one, each over a half-open span. For example, x=2, width=3,
					// y=5, height=2 visits (2,5), (2,6), (3,5), (3,6), (4,5), (4,6), giving one
					// entry per in-window cell.
					if (rect != null) {
						for (int c = rect.x, n = rect.x + rect.width; c < n; c++) {
							for (int r = rect.y, m = rect.y + rect.height; r < m; r++) {
								if (outOfRender(element, r))//渲染区域外的变化不刷html
									continue;
								json = new StreamedJSONObject();
								updateCell(json, c, r, upType, upValue, element, whMarker);
								jsonUpdates.put(json);
							}
						}
					}
					break;
				case SetRowBackImage:
					String updateString = update.toString();
					// The row index is the text of update.toString() before the first comma, so
					// "7,..." gives row 7. A non-numeric prefix throws NumberFormatException.
					int rowIndex = Integer.parseInt(updateString.split(",")[0]);
					if (outOfRender(element, rowIndex))
						break;
					json = new StreamedJSONObject();
					json.put("62", update.toString(), false);
					jsonUpdates.put(json);
					break;
				case SetColumnGrab:
					json = new StreamedJSONObject();
					json.put("61", update.toString(), false);
					jsonUpdates.put(json);
					break;
				}
			}
			// Auto-size entries come after every per-update entry. The loop bounds re-read the
			// grid's current counts, and indices at or beyond the marker's construction-time
			// counts read as unmarked.
			for (int j = 0; j < element.getGridData().getRowCount(); j++) {
				if (whMarker.rowMarked(j)) {
					processRowAutoHeight(jsonUpdates, element, j);
				}
			}
			for (int j = 0; j < element.getGridData().getColCount(); j++) {
				if (whMarker.colMarked(j)) {
					processColAutoWidth(jsonUpdates, element, j);
				}
			}

			// resetState runs only on this incremental path, and only after the array has been
			// attached.
			bigJson.put("4", jsonUpdates);

			element.resetState();
		}

	}

	public void loadUpdater(GridElement element, StreamedJSONObject json, Object value, boolean load) throws JSONException {
		// Only the rows from renderTop for renderCount rows are built as HTML; html[0] goes to
		// hhtml and html[1] to html.
		String[] html = GridAsyncHtmlCreator.buildGivenRowRangeCells(element, element.getRenderTop(), element.getRenderCount());
		int utH = GridAsyncHtmlCreator.getRowsHeightCount(element, 0, element.getRenderTop());
		int downFirstRowIndex = (element.getRenderTop() + element.getRenderCount());
		// With 100 rows, top 10 and count 20, the two getRowsHeightCount calls cover start 0 for
		// 10 rows (uth) and start 30 for 70 rows (dth).
		int dtH = GridAsyncHtmlCreator.getRowsHeightCount(element, downFirstRowIndex, element.getGridData().getRowCount() - downFirstRowIndex);
		JSONObject js = new JSONObject();
		js.put("hhtml", html[0]);
		js.put("html", html[1]);
		js.put("t", element.getRenderTop());
		js.put("c", element.getRenderCount());
		js.put("uth", utH);
		js.put("dth", dtH);
		json.put("load", js);
	}

	private boolean outOfRender(GridElement element, int row) {
		// With top 10 and count 20, rows 10 to 29 are inside and rows 9 and 30 are outside; a
		// count of 0 puts every row outside.
		return row < element.getRenderTop() || row >= element.getRenderTop() + element.getRenderCount();
	}


	/**
	 * Escapes s for placement inside a quoted string literal, and returns an empty string for null
	 * or empty input.
	 */
	public static String parseString(String s) {
		
		if(s==null||s.length()==0){return "";}
		// b carries the previous character so that "</" becomes "<\/". It starts at 0, so a
		// leading slash is not escaped.
		char b = 0;
		int len = s.length();
		StringBuilder sb = new StringBuilder(len + 4);
		for (int i = 0; i < len; i++) {
			char previous = b;
			b = s.charAt(i);
			switch (b) {
			case '\\':
				sb.append('\\');
				sb.append(b);
				break;
			case '"':
				sb.append('\\');
				sb.append(b);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '/':
				if (previous == '<') {
					sb.append('\\');
				}
				sb.append(b);
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\'':
				sb.append('\\');
				sb.append(b);
				break;
			default:
				if (b < ' '
						|| ((b >= '\u0080') && (b < '\u00a0'))
						|| ((b >= '\u2000') && (b < '\u2100'))) {
					String t = "000" + Integer.toHexString(b);
					sb.append("\\u" + t.substring(t.length() - 4));
				} else {
					sb.append(b);
				}
			}
		}
		return sb.toString();
	}

}
