/*
 * Serializes a Grid2 element into StreamedJSONObject payloads for the browser client. Each public
 * updater takes the element, a target JSON object and an isInit flag. With isInit set, most of
 * them write readable keys for the first render; otherwise they write short numeric keys for
 * incremental updates. gridUpdatesUpdater turns the element's queued action updates into an
 * ordered array, hands per-cell properties to updateCell, and appends auto width and height
 * entries for rows and columns whose shown text changed. Several methods clear element state after
 * writing (resetState, new-formatter list, parameters), so each pending change is sent once.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2HtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.Grid2IframeScriptUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.mapping.Grid2Mapping;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.GridEnums;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.BorderStyle;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.GradientDirection;
import com.cyvonia.dna.ui.wt.grid2.GridEnums.TextAlignment;
import com.cyvonia.dna.ui.wt.grid2.elements.GradientBackgroundInfo;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.elements.GridActionUpdate;
import com.cyvonia.dna.ui.wt.grid2.elements.GridUpdates;
import com.cyvonia.dna.ui.wt.grid2.enums.GridCellUpdateType;
import com.cyvonia.dna.ui.wt.grid2.enums.GridUpdateType;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2CellField;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2FieldList;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.util.StringUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Holds no fields: every method reads the element passed in and writes to the JSON passed in, so
 * one instance can serve any number of grids, and subclasses extend it through the protected
 * hooks.
 */
public class AbstractGrid2AdapterDelegator {

	/**
	 * On init it writes a structural snapshot: counts, options, selections, merges, control cells
	 * and current cell. Otherwise it asks for a full re-render, by URL on non-iOS displays and as
	 * inline HTML on iOS. Both paths then call the grid2DataUpdaterAddSth hook and finally
	 * resetState.
	 */
	public void grid2DataUpdater(Grid2Element element, StreamedJSONObject json,
			Object obj, boolean isInit) throws JSONException {

		if (isInit) {
			Grid2Data gridData = element.getGrid2Data();
			json.put("colCount", gridData.getColumnCount());
			json.put("rowCount", gridData.getRowCount());
			// Negative header and footer counts are clamped to 0 here and below, so for example a
			// header column count of -1 is sent as 0.
			json.put("headerColCount", gridData.getHeaderColumnCount() > 0 ? gridData
					.getHeaderColumnCount() : 0);
			json.put("headerRowCount", gridData.getHeaderRowCount() > 0 ? gridData
					.getHeaderRowCount() : 0);
			json.put("footerColCount", gridData.getFooterColumnCount() > 0 ? gridData
					.getFooterColumnCount() : 0);
			json.put("footerRowCount", gridData.getFooterRowCount() > 0 ? gridData
					.getFooterRowCount() : 0);
			json.put("showBorder", gridData.isShowSelectingBorder());

			json.put("gridOption", element.getGridOption());

			// selections
			{
				Rectangle[] sel = element.getSelections();
				// convertRects returns null for a null or empty selection array, and that null is
				// passed to put as it is.
				json.put("selections", convertRects(sel));
			}

			{
				Grid2FieldList mergeList = gridData.merges();
				// The mergeRects key is written only when the grid has at least one merge, so its
				// absence means no merged cells.
				if (mergeList.count() > 0) {
					Rectangle[] mergeRects = new Rectangle[mergeList.count()];
					for (int i = 0; i < mergeList.count(); i++) {
						Grid2CellField gcf = mergeList.get(i);
						mergeRects[i] = new Rectangle(gcf.left, gcf.top,
								gcf.right, gcf.bottom);
					}

					json.put("mergeRects", convertRects(mergeRects));
				}

			}

			// control cells
			{
				Point[] controls = element.getControlCells();
				json.put("controlCells", convertPoints(controls));
			}

			{
				Point p = element.getCurrentCell();
				// A null point or an x of -1 counts as no current cell, and the currentCell key is
				// then left out.
				if (p != null && p.x != -1)
					json.put("currentCell", convertPoint(element
							.getCurrentCell()));
			}

			// ignoreHidden is written only when true; on init the client sees no key when it is
			// false.
			if (element.getIgnoreHidden())
				json.put("ignoreHidden", true);

			json.put("initFlag", 1);
		} else {
			// The init auto-size marker parameter is cleared each time a non-init full refresh is
			// written.
			element.setParameter(
					"AUTO_WIDTH_HEIGHT_COMPUTED_INIT_KEY", null);

			json.put("8", true);
			// Non-iOS clients get only the eid and a URL to fetch the rendered HTML. iOS clients
			// get the HTML built here, plus the iframe init properties.
			if (!Display.getCurrent().isIOS()) {

				StreamedJSONObject obj1 = new StreamedJSONObject();

				// A JSONException while filling the URL object is logged rather than thrown, so
				// key 7 is still written, possibly with only part of its content.
				try {
					obj1.put("eid", element.getEid(), false);
					// The eid is appended with "&", which relies on the service base URL already
					// carrying a query part.
					obj1.put(
							"url",
							element.getUIContainer().buildUIServiceBaseUrl(
									"browser-html-render2")
									+ "&eid=" + element.getEid(), false);
				} catch (JSONException e) {
					LogUtil.log(e);
				}

				json.put("7", obj1);
			} else {
				Grid2HtmlCreator creator = Grid2HtmlCreator.INSTANCE;
				// The context is built with null and collects the markup in its string builder.
				// doCreateHtml writes into it through the TagBuilder, and the text is read back
				// when the html entry is filled.
				IOContextImpl context = new IOContextImpl(null);
				TagBuilder builder = new TagBuilder(context);
				creator.doCreateHtml(element, builder);

				StreamedJSONObject obj1 = new StreamedJSONObject();

				obj1.put("html", context.getStringBuilder().toString());
				obj1.put("gridiframeupdate",
						Grid2IframeScriptUtil.getInitProperties(element));
				obj1.put("gridiframeupdateControlCells",
						Grid2IframeScriptUtil.getCellControlInitProperties(element));

				json.put("ipadFullUpdate", obj1);

			}

		}

		// The hook runs before resetState, so a subclass still sees the element's pending state
		// when it adds its own entries.
		grid2DataUpdaterAddSth(element, json, obj, isInit);

		element.resetState();

	}

	/**
	 * Empty extension point; subclasses override it to add entries to the same json during
	 * grid2DataUpdater.
	 */
	protected void grid2DataUpdaterAddSth(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {

	}

	/**
	 * The same ignore-hidden flag is written under a named key on init and under key 1 on updates;
	 * unlike grid2DataUpdater, false is written too.
	 */
	public void ignoreHiddenUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		if (isInit) {
			json.put("ingoreHidden", element.getIgnoreHidden());
		} else
			json.put("1", element.getIgnoreHidden());

	}

	public void gridDefaultEditorUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// Nothing is written when the element has no default cell editor eid, in either mode.
		String eid = element.getDefaultCellEditorEid();
		if (eid != null) {
			if (isInit) {
				json.put("defEditorId", eid, false);
			} else {
				json.put("2", eid, false);
			}
		}

	}

	public void currentCellColorUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// The same cccf key is used in both modes. A null array writes nothing. If either color is
		// missing, a lone comma is sent; otherwise the two colors are joined, e.g. 0xFF0000 and
		// 0x00FF00 give "#ff0000,#00ff00".
		Color[] colors = element.getCurrentCellColor();
		if (colors != null) {
			if (colors[0] == null || colors[1] == null)
				json.put("cccf", ",");
			else
				json.put("cccf", intToHtmlColor(colors[0].getColor()) + ","
						+ intToHtmlColor(colors[1].getColor()));
		}
	}

	public void formmatterUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// Only formatters added since the last call are sent, then the list is cleared, so the
		// next call sends only later additions. The manager must return a non-null array, because
		// convertFormatters reads its length.
		CellFormatterManager mgr = element.getFormatter();
		CellFormatterDescriptor[] descriptors = mgr.getNewAddedFormatters();

		json.put("gridFormatter", convertFormatters(descriptors));

		mgr.clearNewAddedFormatters();
	}

	public void selectionsUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// selections
		{
			Rectangle[] sel = element.getSelections();
			StreamedJSONArray array = convertRects(sel);

			// A null or empty selection is written as the literal "null" instead of being omitted,
			// so the key is present in every call of this method.
			if (isInit) {
				if (array == null) {
					json.put("selectionCells", "null", false);
				} else
					json.put("selectionCells", array);
			} else {
				if (array == null) {
					json.put("6", "null", false);
				} else
					json.put("6", array);
			}
		}
	}

	public void currentCellUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// current cell
		{
			Point p = element.getCurrentCell();

			if (isInit) {
				// On init a null current cell is put as a null value; on updates it is written as
				// the literal "null" under key 5.
				json.put("current_cell", p == null ? null : convertPoint(p));
			} else {
				if (p == null) {
					json.put("5", "null", false);
				} else
					json.put("5", convertPoint(p));
			}
		}
	}

	public void openEditorUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		// The open_editor parameter is consumed here: it is cleared before the flag is written, so
		// the flag goes out once per request even if the editor stays open.
		if (element.isOpenEditor()
				&& element.getParameter("open_editor") != null) {
			element.setParameter("open_editor", null);
			json.put("open_editor", true);
		}
	}

	public void gridOptionUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {
		int option = element.getGridOption();

		if (isInit) {
			json.put("setGridOption", option);
		} else
			json.put("3", option);
	}

	public void addControlUpdater(Grid2Element element,
			StreamedJSONObject json, Object obj, boolean isInit)
			throws JSONException {

		// Only updates carry the cells that just received controls; on init control cells are sent
		// by grid2DataUpdater instead.
		if (!isInit) {
			Point[] p = element.getCellsJustAddedControl();
			json.put("60", convertPoints(p));
		}

	}

	/**
	 * Runs only for updates. The grid_updates property must hold a GridUpdates, because it is cast
	 * and dereferenced directly. Each queued action becomes one object in the array written under
	 * key 4, in queue order.
	 */
	public void gridUpdatesUpdater(Grid2Element element,
			StreamedJSONObject bigJson, Object obj, boolean isInit)
			throws JSONException {
		if (!isInit) {
			GridUpdates updates = (GridUpdates) element
					.getProperty("grid_updates");

			List<GridActionUpdate> gridUpdates = updates.getActionUpdates();

			// An empty or null list returns before key 4 is written and before resetState, so the
			// element's state is left untouched.
			if (gridUpdates == null || gridUpdates.size() == 0)
				return;

			StreamedJSONArray jsonUpdates = new StreamedJSONArray();

			int size = gridUpdates.size();
			GridActionUpdate update;
			GridUpdateType type;

			// The marker is sized to the current column and row counts. updateCell records in it
			// every cell whose shown text changes, for the auto-size pass after the loop.
			AutoWidthHeightMarker whMarker = new AutoWidthHeightMarker(element
					.getGrid2Data().getColumnCount(), element.getGrid2Data()
					.getRowCount());

			for (int i = 0; i < size; i++) {

				update = gridUpdates.get(i);
				type = update.getType();

				// Most action types are forwarded as update.toString() under their own numeric
				// key, one single-key object each. Types without a case add nothing to the array.
				switch (type) {
				case SetColCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("10", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("11", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColHeaderCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("12", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowHeaderCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("13", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case InsertCol: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("14", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case InsertRow: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("15", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case DeleteCol: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("16", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case DeleteRow: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("17", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case MergeCell: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("18", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case UnMergeCell: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("19", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColWidth: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("20", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowHeight: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("21", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColHidden: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("22", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowHidden: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("23", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColAutoWidth: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("71", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowAutoHeight: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("72", update.toString(), false);
					jsonUpdates.put(json);

				}
					break;
				case SetCellProperty: {
					// The cast relies on every SetCellProperty update being a GridCellUpdate
					// instance.
					GridActionUpdate.GridCellUpdate cellUpdate = (GridActionUpdate.GridCellUpdate) update;

					int col = cellUpdate.getColumn();
					int row = cellUpdate.getRow();

					Object updateValue = cellUpdate.getValue();
					GridCellUpdateType cellUpdateType = cellUpdate
							.getCellUpdateType();

					StreamedJSONObject json = new StreamedJSONObject();
					updateCell(json, col, row, cellUpdateType, updateValue,
							element, whMarker);
					jsonUpdates.put(json);

				}
					break;
				case SetAreaProperty: {
					GridActionUpdate.GridAreaUpdate areaUpdate = (GridActionUpdate.GridAreaUpdate) update;
					Rectangle rect = areaUpdate.getRectangle();
					GridCellUpdateType upType = areaUpdate.getCellUpdateType();
					Object upValue = areaUpdate.getValue();

					// An area becomes one cell update per cell, column by column. For example x=1,
					// y=2, width=2, height=2 yields (1,2), (1,3), (2,2), (2,3). A null rectangle
					// adds nothing.
					if (rect != null) {
						for (int c = rect.x; c < rect.x + rect.width; c++) {
							for (int r = rect.y; r < rect.y + rect.height; r++) {
								StreamedJSONObject json = new StreamedJSONObject();
								updateCell(json, c, r, upType, upValue,
										element, whMarker);
								jsonUpdates.put(json);
							}
						}
					}

				}
					break;
				case SetRowFooterCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("51", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColFooterCount: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("50", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowBackgroundColor: {

					// The update text is expected as "row,color" with a decimal color. For example
					// "3,16711680" gives row "3" and color "#ff0000"; a non-numeric color would
					// throw NumberFormatException.
					String[] args = update.toString().split(",");

					StreamedJSONObject obj0 = new StreamedJSONObject();
					obj0.put("row", args[0], false);
					obj0.put(
							"color",
							intToHtmlColor(Integer.parseInt(args[1])),
							false);

					StreamedJSONObject json = new StreamedJSONObject();
					json.put("49", obj0);

					jsonUpdates.put(json);
				}
					break;
				case AddControl: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("52", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case RemoveControl: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("53", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetShowSelectingBorder: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("54", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetColumnGrab: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("61", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				case SetRowBackImage: {
					StreamedJSONObject json = new StreamedJSONObject();
					json.put("62", update.toString(), false);
					jsonUpdates.put(json);
				}
					break;
				default:
					break;

				}

			}

			// The auto-size pass is skipped when the computed flag is "y". Otherwise row heights
			// go first, then column widths, all after the action updates, so they follow the text
			// changes that caused them.
			if (!"y".equals(element
					.getParameter("AUTO_WIDTH_HEIGHT_COMPUTED_KEY"))) {
				for (int j = 0; j < element.getGrid2Data().getRowCount(); j++) {
					if (whMarker.rowMarked(j)) {
						processRowAutoHeight(jsonUpdates, element, j);
					}
				}

				for (int j = 0; j < element.getGrid2Data().getColumnCount(); j++) {
					if (whMarker.colMarked(j)) {
						processColAutoWidth(jsonUpdates, element, j);
					}
				}

			}

			// After the array is written, resetState and clearing the computed flag make the next
			// batch start from a clean state.
			bigJson.put("4", jsonUpdates);

			element.resetState();
			element.setParameter(
					"AUTO_WIDTH_HEIGHT_COMPUTED_KEY", null);
		}
	}

	/**
	 * Writes one entry into bigJson: a numeric key chosen by the property type, holding cellCol,
	 * cellRow and value. The casts assume the value type that matches each property. Types with no
	 * case leave bigJson empty, and the caller still appends it.
	 */
	void updateCell(StreamedJSONObject bigJson, int col, int row,
			GridCellUpdateType type, Object updateValue, Grid2Element element,
			AutoWidthHeightMarker whMarker) throws JSONException {

		StreamedJSONObject json = new StreamedJSONObject();
		json.put("cellCol", col);
		json.put("cellRow", row);

		switch (type) {
		case SetBackColor: {
			int backColor = ((Integer) updateValue).intValue();

			json.put("value", intToHtmlColor(backColor), false);
			bigJson.put("24", json);
		}
			break;
		case SetBackColorStyle: {
			int backStyle = ((Integer) updateValue).intValue();
			// Only the Auto background style is forwarded, as "auto"; any other style writes
			// nothing.
			if (backStyle == com.cyvonia.dna.ui.wt.grid2.GridEnums.getIntValue(GridEnums.BackgroundStyle.Auto)) {
				json.put("value", "auto", false);
				bigJson.put("25", json);
			}
		}
			break;
		case SetForeColor: {
			int fColor = ((Integer) updateValue).intValue();
			json.put("value", intToHtmlColor(fColor), false);
			bigJson.put("26", json);
		}
			break;
		case SetFont: {
			// The Font is cast and turned into a family/size/weight/style/decoration object by
			// buildJSFont.
			json.put("value", buildJSFont((Font) updateValue));
			bigJson.put("27", json);
		}
			break;
		case SetLeftBorderColor: {
			int lColor = ((Integer) updateValue).intValue();
			json.put("value", intToHtmlColor(lColor), false);
			bigJson.put("28", json);
		}
			break;
		case SetLeftBorderStyle: {
			int lStyle = ((Integer) updateValue).intValue();
			json.put("value", borderStyle2String(lStyle), false);
			bigJson.put("29", json);
		}
			break;
		case SetTopBorderColor: {
			int tColor = ((Integer) updateValue).intValue();
			json.put("value", intToHtmlColor(tColor), false);
			bigJson.put("30", json);
		}
			break;
		case SetTopBorderStyle: {
			int tStyle = ((Integer) updateValue).intValue();
			json.put("value", borderStyle2String(tStyle), false);
			bigJson.put("31", json);
		}
			break;
		case SetRightBorderColor: {
			int rColor = ((Integer) updateValue).intValue();
			json.put("value", intToHtmlColor(rColor), false);
			bigJson.put("32", json);
		}
			break;
		case SetRightBorderStyle: {
			int rStyle = ((Integer) updateValue).intValue();
			json.put("value", borderStyle2String(rStyle), false);
			bigJson.put("33", json);
		}
			break;
		case SetBottomBorderColor: {
			int bColor = ((Integer) updateValue).intValue();
			json.put("value", intToHtmlColor(bColor), false);
			bigJson.put("34", json);
		}
			break;
		case SetBottomBorderStyle: {
			int bStyle = ((Integer) updateValue).intValue();
			json.put("value", borderStyle2String(bStyle), false);
			bigJson.put("35", json);
		}
			break;
		case SetSelectable: {
			json.put("value", updateValue); // bool value
			bigJson.put("36", json);
		}
			break;
		case SetEditable: {
			json.put("value", updateValue);
			bigJson.put("37", json);
		}
			break;
		case SetFitFontSize: {
			json.put("value", updateValue);
			bigJson.put("381", json);
		}
			break;
		case SetWrapLine: {
			json.put("value", updateValue);
			bigJson.put("38", json);
		}
			break;
		case SetIndent: {
			json.put("value", updateValue);
			bigJson.put("39", json);
		}
			break;
		case SetVertAlign: {
			int vAlign = ((Integer) updateValue).intValue();
			json.put("value", vAlign2String(vAlign), false);
			bigJson.put("40", json);
		}
			break;
		case SetHorzAlign: {
			int hAlign = ((Integer) updateValue).intValue();
			json.put("value", hAlign2String(hAlign), false);
			bigJson.put("41", json);
		}
			break;
		case SetVertText: {
			json.put("value", updateValue);
			bigJson.put("42", json);
		}
			break;
		case SetEditText: {
			String et = (String) updateValue;

			// Null edit text is sent as an empty string, after passing through
			// ScriptTransform.parseString.
			if (et == null)
				et = "";

			json.put("value", ScriptTransform.parseString(et));
			bigJson.put("43", json);
		}
			break;
		case SetShowText: {
			String showText = (String) updateValue;
			// Null shown text is sent as an empty string. The cell's column and row are still
			// marked, so clearing text also triggers auto sizing.
			if (showText == null)
				showText = "";

			if (showText != null) {

				json.put("value", ScriptTransform.parseString(showText));
				bigJson.put("44", json);

				// mark column and row for auto width/height
				whMarker.markCol(col);
				whMarker.markRow(row);

			}
		}
			break;
		case SetHeaderSliver: {
			json.put("value", updateValue);
			bigJson.put("45", json);
		}
			break;
		case SetEditor: {
			json.put("value", updateValue);
			bigJson.put("46", json);
		}
			break;
		case SetClientData: {
			// Null client data is sent as an empty string; any other value is sent as its
			// toString().
			json.put("value", updateValue == null ? "" : updateValue.toString());
			bigJson.put("47", json);
		}
			break;
		case SetFormatter: {
			json.put("value", updateValue);
			bigJson.put("48", json);
		}
			break;
		case SetBackImage: {
			// A null back image is sent as "clear"; the tree image below uses the same rule.
			json.put("value", updateValue == null ? "clear" : updateValue
					.toString(), false);
			bigJson.put("59", json);
		}
			break;
		case SetGradientBackground: {
			GradientBackgroundInfo info = (GradientBackgroundInfo) updateValue;
			// UP2DOWN maps to type 0, and every other direction to 1.
			int ieGradientType = (info.getDirection() == GradientDirection.UP2DOWN) ? 0
					: 1;

			StreamedJSONObject obj = new StreamedJSONObject();
			obj.put("color1", intToHtmlColor(info.getColor1()), false);
			obj.put("color2", intToHtmlColor(info.getColor2()), false);
			obj.put("type", ieGradientType);

			json.put("value", obj);
			bigJson.put("56", json);
		}
			break;
		case SetExpandable: {
			// The value must be a Point; only its x and y go out. ClearExpandable below sends the
			// same shape under key 157.
			Point p = (Point) updateValue;
			StreamedJSONObject obj1 = new StreamedJSONObject();
			obj1.put("x", p.x);
			obj1.put("y", p.y);
			json.put("value", obj1);
			bigJson.put("57", json);
		}
			break;
		case SetExpanded:
			// These two cases call toString on the value, so SetExpanded and SetBackgroundPosition
			// need a non-null value.
			json.put("value", updateValue.toString(), false);
			bigJson.put("58", json);
			break;
		case SetBackgroundPosition:
			json.put("value", updateValue.toString(), false);
			bigJson.put("55", json);
			break;
		case SetTitle:
			json.put("value", updateValue);
			bigJson.put("63", json);
			break;
		case SetChecked:
			json.put("value", updateValue);
			bigJson.put("64", json);
			break;
		case SetTreeStyle: {
			json.put("value", updateValue);
			bigJson.put("66", json);
		}
			break;
		case SetTreeImage:
			json.put("value", updateValue == null ? "clear" : updateValue
					.toString(), false);
			bigJson.put("65", json);
			break;
		case ClearExpandable: {
			Point p = (Point) updateValue;
			StreamedJSONObject obj1 = new StreamedJSONObject();
			obj1.put("x", p.x);
			obj1.put("y", p.y);
			json.put("value", obj1);
			bigJson.put("157", json);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the mapping's computed width and reuses key 20, the key SetColWidth uses, with
	 * "col,width". For example column 2 at 80 gives "2,80". A negative width means no entry.
	 */
	void processColAutoWidth(StreamedJSONArray jsonUpdates,
			Grid2Element element, int col) throws JSONException {
		int width = Grid2Mapping.computeColAutoWidth(element, col);
		if (width >= 0) {
			StreamedJSONObject json = new StreamedJSONObject();
			json.put("20", col + "," + width, false);
			jsonUpdates.put(json);
		}

	}

	/**
	 * Mirrors processColAutoWidth for rows, reusing key 21 from SetRowHeight. For example row 4 at
	 * 25 gives "4,25"; a negative height is skipped.
	 */
	void processRowAutoHeight(StreamedJSONArray jsonUpdates,
			Grid2Element element, int row) throws JSONException {
		int height = Grid2Mapping.computeRowAutoHeight(element, row);
		if (height >= 0) {
			StreamedJSONObject json = new StreamedJSONObject();
			json.put("21", row + "," + height, false);
			jsonUpdates.put(json);
		}
	}

	// Utilities
	// ---------------------------------------------------------
	protected StreamedJSONArray convertFormatters(
			CellFormatterDescriptor[] descriptors) {
		// An empty array returns null. A null array is not allowed here, since its length is read
		// first.
		if (descriptors.length == 0)
			return null;

		StreamedJSONArray formatters = new StreamedJSONArray();

		for (CellFormatterDescriptor des : descriptors) {
			StreamedJSONObject formatter = new StreamedJSONObject();
			// A JSONException on one formatter is logged and that formatter is dropped; the rest
			// are still added.
			try {
				formatter.put("id", des.getId(), false);
				formatter.put("script", des.getFormatterScript());
				formatter.put("opts", des.getOpts());

				formatters.put(formatter);
			} catch (JSONException e) {
				LogUtil.log(e);
			}

		}

		return formatters;
	}

	protected StreamedJSONArray convertRects(Rectangle[] rects) {
		if (rects == null || rects.length == 0)
			return null;

		int len = rects.length;
		StreamedJSONArray selections = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
			Rectangle rect = rects[i];
			StreamedJSONObject obj = new StreamedJSONObject();
			try {
				obj.put("x", rect.x);
				obj.put("y", rect.y);
				// "width" and "height" carry inclusive end coordinates, not sizes. For example
				// x=2, width=3 gives 4, and y=1, height=1 gives 1.
				obj.put("width", rect.x + rect.width - 1);
				obj.put("height", rect.y + rect.height - 1);

				selections.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return selections;
	}

	protected StreamedJSONArray convertPoints(Point[] points) {
		// Null or empty input gives null, which callers pass on to put as it is.
		if (points == null || points.length == 0)
			return null;

		int len = points.length;
		StreamedJSONArray controls = new StreamedJSONArray();
		for (int i = 0; i < len; i++) {
			Point point = points[i];
			StreamedJSONObject obj = new StreamedJSONObject();
			try {
				obj.put("x", point.x);
				obj.put("y", point.y);
				controls.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return controls;
	}

	/**
	 * A non-negative value becomes "#" plus hex padded to six digits, e.g. 255 gives "#0000ff".
	 * One specific negative value maps to a fixed color, and any other negative gives an empty
	 * string.
	 */
	protected String intToHtmlColor(int i) {
		String color = "";
		if (i >= 0)
			color = "#" + StringUtils.leftPad(Integer.toHexString(i), 6, "0");
		else if (i == -16777201)
			color = "#ece9d8";
		return color;
	}

	/**
	 * Formats like intToHtmlColor, but every negative value, and the exact result "#808080",
	 * become an empty string.
	 */
	protected String intToBorderColor(int i) {
		String color = "";
		if (i >= 0) {
			color = "#" + StringUtils.leftPad(Integer.toHexString(i), 6, "0");
		}

		if ("#808080".equals(color))
			color = "";

		return color;
	}

	/**
	 * Returns true in this class; subclasses may override it.
	 */
	protected boolean needEndScript() {
		return true;
	}

	/**
	 * Codes are resolved to a BorderStyle first. Single and double dash both give "dashed", single
	 * and double dot both give "dotted", and unmatched styles fall back to "solid".
	 */
	protected String borderStyle2String(int style) {
		String styleStr = "solid";
		BorderStyle borderStyle = (BorderStyle) com.cyvonia.dna.ui.wt.grid2.GridEnums.getEnumValue(
				BorderStyle.class, style);
		switch (borderStyle) {
		case Auto:
			styleStr = "auto";
			break;
		case None:
			styleStr = "none";
			break;
		case SingleDash:
			styleStr = "dashed";
			break;
		case SingleDot:
			styleStr = "dotted";
			break;
		case DoubleDash:
			styleStr = "dashed";
			break;
		case DoubleDot:
			styleStr = "dotted";
			break;
		case Double:
			styleStr = "double";
			break;
		default:
			break;
		}

		return styleStr;
	}

	/**
	 * Back maps to right, Center to center and Extend to justify; Fore and any other value stay
	 * "left".
	 */
	protected String hAlign2String(int align) {
		String alignStr = "left";

		TextAlignment textAlignment = (TextAlignment) com.cyvonia.dna.ui.wt.grid2.GridEnums.getEnumValue(
				TextAlignment.class, align);

		switch (textAlignment) {
		case Back:
			alignStr = "right";
			break;
		case Center:
			alignStr = "center";
			break;
		case Extend:
			alignStr = "justify";
			break;
		default:
			break;
		}

		return alignStr;
	}

	/**
	 * Fore maps to top and Back to bottom; any other alignment gives "middle".
	 */
	protected String vAlign2String(int align) {
		String alignStr = "middle";
		TextAlignment textAlignment = (TextAlignment) com.cyvonia.dna.ui.wt.grid2.GridEnums.getEnumValue(
				TextAlignment.class, align);
		switch (textAlignment) {
		case Fore:
			alignStr = "top";
			break;
		case Back:
			alignStr = "bottom";
			break;
		default:
			break;
		}
		return alignStr;
	}

	/**
	 * A JSONException is logged, and the object is returned with whatever entries were already
	 * put.
	 */
	protected StreamedJSONObject convertPoint(Point p) {
		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			obj.put("x", p.x);
			obj.put("y", p.y);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return obj;
	}

	protected StreamedJSONObject buildJSFont(Font font) throws JSONException {
		String fName = font.getName();
		int fSize = font.getSize();
		int fStyle = font.getStyle();

		StreamedJSONObject fontBuffer = new StreamedJSONObject();
		fontBuffer.put("family", fName, false);
		fontBuffer.put("size", fSize);

		// style bits: 2 bold, 4 italic, 8 underline, 0x10 line-through
		if ((fStyle & 2) != 0) {

			fontBuffer.put("weight", "bold", false);

		}

		if ((fStyle & 4) != 0) {
			fontBuffer.put("style", "italic", false);
		}

		// The decoration pieces are joined with a space. Style 0x0A gives weight bold and
		// decoration "underline", and 0x18 gives "underline line-through"; when no decoration bit
		// is set, the key is left out.
		String s = "";
		if ((fStyle & 8) != 0) {
			s += "underline";
		}

		if ((fStyle & 0x10) != 0) {
			if (s.length() > 0)
				s += " line-through";
			else
				s += "line-through";
		}

		if (!"".equals(s)) {
			fontBuffer.put("decoration", s, false);
		}

		return fontBuffer;

	}

	/**
	 * Returns the fixed element type string "Grid2".
	 */
	public String getEType() {
		return "Grid2";
	}
}
