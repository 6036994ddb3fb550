/*
 * Serializes a grid element's state into StreamedJSONObject payloads for the browser client. Each
 * public updater takes the element, a target json, an unused option object and an init flag, and
 * usually writes a descriptive key on init and a short numeric key on later updates.
 * gridDataUpdater sends either the full initial grid description or a full-redraw instruction.
 * gridUpdatesUpdater turns queued GridActionUpdate entries into an array of numbered operations,
 * then appends recomputed column widths and row heights for cells whose shown text changed. The
 * protected and private helpers turn colors, border styles, alignments, rectangles, points and
 * fonts into client strings or objects.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

import com.cyvonia.dna.ui.common.internal.GridCellUpdateType;
import com.cyvonia.dna.ui.common.internal.GridUpdateType;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.util.TagBuilder;
import com.cyvonia.dna.ui.wt.adapter.browser2.iframe.GridIframeScriptUtil;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ComputerUtils;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.grid.elements.GridActionUpdate;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.elements.GridUpdates;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterDescriptor;
import com.cyvonia.dna.ui.wt.grid.internal.CellFormatterManager;
import com.cyvonia.dna.ui.wt.internal.util.TextSizeComputer;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.grid.CellField;
import com.cyvonia.grid.GridCell;
import com.cyvonia.grid.GridData;
import com.cyvonia.grid.GridFieldList;
import com.cyvonia.util.StringUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Grid 元素的属性更新器, 将 GridElement 的状态写入传给客户端的 json.
 */
public class AbstractGridAdapterDelegator {
	/**
	 * On init, writes the grid's dimensions, options, selections, merges, current cell and flags
	 * in one object. Otherwise, marks a full update under "8" and tells the client how to redraw.
	 * Both paths then call the subclass hook and reset the element's state, in that order.
	 */
	public void gridDataUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		if (isInit) {
			GridData gd = el.getGridData();
			json.put("colCount", gd.getColCount());
			json.put("rowCount", gd.getRowCount());
			// Negative scroll-top values are clamped to 0, so a scrollTopCol of -1 sends
			// headerColCount 0.
			json.put("headerColCount", gd.getScrollTopCol()>0? gd.getScrollTopCol():0);
			json.put("headerRowCount", gd.getScrollTopRow()>0? gd.getScrollTopRow():0);
			json.put("gridOption", el.getGridOption());
			
			//选择框处理.
			Rectangle[] sel = el.getSelections();
			json.put("selections", this.convertRects(sel));
			
			//合并单元格处理
			GridFieldList mgl = gd.merges();
			// The key is written only when merges exist. Each merge's left, top, right and bottom
			// are passed in that order as the four Rectangle arguments and then go through
			// convertRects.
			if(mgl.count() > 0){
				Rectangle[] mergeRects = new Rectangle[mgl.count()];
				for(int i=0; i < mgl.count(); i++){
					CellField gcf = mgl.get(i);
					mergeRects[i] = new Rectangle(gcf.left, gcf.top, gcf.right, gcf.bottom);
				}
				json.put("mergeRects", this.convertRects(mergeRects));
			}
			
			//当前单元格
			Point p = el.getCurrentCell();
			// An x of -1 is handled like a null point, and no currentCell key is written.
			if(p != null && p.x != -1){
				json.put("currentCell", this.convertPoint(el.getCurrentCell()));
			}
			
			if(el.getIgnoreHidden()){
				json.put("ignoreHidden", true);
			}
			
			// The flag stops both loops at the first wrapping cell, so "wrapline" is written at
			// most once. The loops scan column by column and call getCell(col, row).
			boolean flag = true;
			for(int i=0; i < gd.getColCount() && flag; i++){
				for(int j=0; j < gd.getRowCount() && flag; j++){
					if(gd.getCell(i, j).getWrapLine()){
						json.put("wrapline", true);
						flag = false;
					}
				}
			}
			
			//标志本次package已经完成了grid数据的传输
			json.put("initFlag", 1);
		} else {
			// On non-iOS clients, key "7" carries the element id and a render-service URL with the
			// eid added as an extra parameter. On iOS, "ipadFullUpdate" carries the rendered html
			// and the iframe properties.
			json.put("8", true);
			
			//非iOS只传递重绘地址, iOS直接传递完整的html.
			if(!Display.getCurrent().isIOS()){
				StreamedJSONObject obj= new StreamedJSONObject();
				obj.put("fullupdate", true);
				try {
					obj.put("eid",  el.getEid(), false);			
					obj.put("url", el.getUIContainer().buildUIServiceBaseUrl("browser-html-render2") 
							+ "&eid=" + el.getEid(), false);	
				} catch (JSONException e) {
					LogUtil.log(e);
				}
				json.put("7", obj);
			}else{
				GridHtmlCreator gridHtmlCreator = GridHtmlCreator.INSTANCE;
				// The TagBuilder writes the grid html into this context's StringBuilder, which is
				// read back right after doCreateHtml returns.
				IOContextImpl ioc = new IOContextImpl(null);
				TagBuilder builder = new TagBuilder(ioc);
				gridHtmlCreator.doCreateHtml(el, builder);
				
				StreamedJSONObject obj = new StreamedJSONObject();
				obj.put("html", ioc.getStringBuilder().toString());
				obj.put("gridiframeupdate", GridIframeScriptUtil.getInitProperties(el));
				json.put("ipadFullUpdate", obj);
			}
		}
		
		// The hook runs before resetState, so a subclass still sees the element's state as it was
		// before the reset.
		this.gridDataUpdaterAddSth(el, json, opt, isInit);
		
		el.resetState();
	}
	
	/**
	 * 供子类覆盖, 添加额外的数据.
	 */
	protected void gridDataUpdaterAddSth(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{}
	
	/**
	 * Writes the same flag under "ingoreHidden" on init and "1" on updates. Both keys are spelled
	 * here exactly as the client reads them.
	 */
	public void ignoreHiddenUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		if (isInit) {
			json.put("ingoreHidden", el.getIgnoreHidden());
		} else{
			json.put("1", el.getIgnoreHidden());
		}
	}
	
	/**
	 * When both colors are set, sends them as "#rrggbb,#rrggbb". When either is null, sends just
	 * ",". When the array itself is null, nothing is written. A negative color other than the
	 * special value converts to an empty string.
	 */
	public void currentCellColorUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		Color[] colors = el.getCurrentCellColor();
		if(colors != null){
			if(colors[0] != null && colors[1] != null){
				json.put("cccf", intToHtmlColor(colors[0].getColor()) + "," + intToHtmlColor(colors[1].getColor()));
			}else{
				json.put("cccf", ",");
			}
		}
	}
	
	/**
	 * Nothing is written when the element has no default editor id.
	 */
	public void gridDefaultEditorUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		String eid = el.getDefaultCellEditorEid();
		if(eid != null){
			if (isInit) {
				json.put("defEditorId", eid, false);
			} else{
				json.put("2", eid, false);
			}
		}
	}
	
	/**
	 * no init
	 */
	public void formmatterUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		// Sends only formatters added since the last call, then clears that list, so each
		// formatter is sent once. An empty list makes convertFormatters return null for the value.
		CellFormatterManager mgr = el.getFormatter();
		CellFormatterDescriptor[] desc = mgr.getNewAddedFormatters();
		json.put("gridFormatter", this.convertFormatters(desc));
		mgr.clearNewAddedFormatters();
	}

	public void selectionsUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		Rectangle[] sel = el.getSelections();
		StreamedJSONArray array = this.convertRects(sel);
		if(isInit){
			// A null or empty selection is sent as the string "null" rather than being omitted.
			json.put("selectionCells", array == null?"null":array);
		}else{
			json.put("6", array == null?"null":array);
		}
	}

	public void currentCellUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		Point p = el.getCurrentCell();
		if(isInit){
			// Init writes a Java null for a missing point, while the update branch writes the
			// string "null".
			json.put("current_cell", p == null? null: this.convertPoint(p));
		}else{
			json.put("5", p == null?"null":this.convertPoint(p));
		}
	}
	
	public void openEditorUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		// The "open_editor" parameter is one-shot. It is cleared as soon as the flag is emitted,
		// so a later call sends nothing until the parameter is set again.
		if(el.isOpenEditor() && el.getParameter("open_editor") != null){
			el.setParameter("open_editor",null);
			json.put("open_editor", true);
		}
	}
	
	public void gridOptionUpdater(GridElement el, StreamedJSONObject json, Object opt, boolean isInit) throws JSONException{
		int option = el.getGridOption();
		if (isInit) {
			json.put("setGridOption", option);
		} else{
			json.put("3", option);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void gridUpdatesUpdater(GridElement el, StreamedJSONObject bigJson, Object opt, boolean isInit) throws JSONException{
		GridUpdates updates = (GridUpdates)el.getProperty("grid_updates");
		List<GridActionUpdate> gridUpdates = updates.getActionUpdates();
		if(gridUpdates == null || gridUpdates.size() == 0){
			return;
		}
		
		StreamedJSONArray jsonUpdates = new StreamedJSONArray();
		// The marker is sized from the grid's current column and row counts, which are read before
		// any queued update is replayed.
		AutoWidthHeightMarker whMarker = new AutoWidthHeightMarker(el.getGridData().getColCount(), el.getGridData().getRowCount());
		int size = gridUpdates.size();
		
		for(int i=0;i<size;i++){
			GridActionUpdate update = gridUpdates.get(i);
			GridUpdateType type = update.getType();
			
			// Structural operations use keys 10 to 23 in enum order, and the value is the update's
			// own toString text.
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
				json.put("12", update.toString(), false);
				jsonUpdates.put(json);
				break;
			case SetRowHeaderCount:
				json = new StreamedJSONObject();
				json.put("13", update.toString(), false);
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
			case SetCellProperty:{
				@SuppressWarnings("rawtypes")
				GridActionUpdate.GridCellUpdate cellUpdate = (GridActionUpdate.GridCellUpdate)update;
				int col = cellUpdate.getColumn();
				int row = cellUpdate.getRow();
				Object updateValue = cellUpdate.getValue();
				GridCellUpdateType cellUpdateType = cellUpdate.getCellUpdateType();
				
				//更新单元格属性.
				json = new StreamedJSONObject();
				// updateCell fills the fresh object in place. An unhandled cell update type still
				// appends an empty object.
				updateCell(json, col, row, cellUpdateType,updateValue,el,whMarker);
				jsonUpdates.put(json);
				break;
			}
			case SetAreaProperty:{
				GridActionUpdate.GridAreaUpdate areaUpdate = (GridActionUpdate.GridAreaUpdate)update;
				Rectangle rect = areaUpdate.getRectangle();
				GridCellUpdateType upType = areaUpdate.getCellUpdateType();
				Object upValue = areaUpdate.getValue();
				
				// A null rectangle skips this update, and the loop continues with the next queued
				// action.
				if(rect == null){
					continue;
				}
				
				// Expands the area into one entry per cell, column by column. For example, x=2,
				// y=1, width=2, height=3 yields six entries: (2,1), (2,2), (2,3), (3,1), (3,2),
				// (3,3).
				for(int c=rect.x;c<rect.x+rect.width;c++){
					for(int r=rect.y;r<rect.y+rect.height;r++){
						//更新单元格属性.
						json = new StreamedJSONObject();
						updateCell(json, c, r, upType,upValue,el,whMarker);
						jsonUpdates.put(json);
					}
				}
				break;
			}
			default:
				break;
			}
		}
		
		//更新自适应尺寸.
		int rowCount = el.getGridData().getRowCount();
		// Row heights are appended before column widths. Both come after every explicit update, so
		// they reuse keys "21" and "20" and appear later in the array.
		for(int i=0;i< rowCount;i++){
			if(whMarker.rowMarked(i)){
				processRowAutoHeight(jsonUpdates,el,i);
			}
		}
		int colCount = el.getGridData().getColCount();
		for(int i=0;i< colCount;i++){
			if(whMarker.colMarked(i)){
				processColAutoWidth(jsonUpdates,el,i);
			}
		}
		
		//最外层的json.
		bigJson.put("4", jsonUpdates);
		
		//重置所有属性更改标志.
		el.resetState();
	}
	
	/**
	 * Builds {cellCol, cellRow, value} and stores it under a key from 24 to 48 chosen by the
	 * update type. The value is cast to the type each case expects, so a mismatched value throws
	 * ClassCastException.
	 */
	void updateCell(StreamedJSONObject bigJson,int col,int row,
			GridCellUpdateType type,Object updateValue,GridElement el, AutoWidthHeightMarker whMarker) throws JSONException{
		StreamedJSONObject json = new StreamedJSONObject();
		json.put("cellCol", col);
		json.put("cellRow", row);
		
		switch (type) {
		case SetBackColor:
			int backColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(backColor), false);
			bigJson.put("24", json);
			break;
		case SetBackColorStyle:
			int backStyle = ((Integer)updateValue).intValue();
			// Only style 0 is sent, as "auto". Any other style leaves the per-update object empty.
			if (backStyle == 0) {
				json.put("value", "auto", false);
				bigJson.put("25", json);
			}
			break;
		case SetForeColor:
			int fColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(fColor), false);
			bigJson.put("26", json);
			break;
		case SetFont:
			json.put("value", buildJSFont((Font)updateValue));
			bigJson.put("27", json);
			break;
		case SetLeftBorderColor:
			int lColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(lColor), false);
			bigJson.put("28", json);
			break;
		case SetLeftBorderStyle:
			int lStyle = ((Integer)updateValue).intValue();
			json.put("value", borderStyle2String(lStyle), false);
			bigJson.put("29", json);
			break;
		case SetTopBorderColor:
			int tColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(tColor), false);
			bigJson.put("30", json);
			break;
		case SetTopBorderStyle:
			int tStyle = ((Integer)updateValue).intValue();
			json.put("value", borderStyle2String(tStyle), false);
			bigJson.put("31", json);
			break;
		case SetRightBorderColor:
			int rColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(rColor), false);
			bigJson.put("32", json);
			break;
		case SetRightBorderStyle:
			int rStyle = ((Integer)updateValue).intValue();
			json.put("value", borderStyle2String(rStyle), false);
			bigJson.put("33", json);
			break;
		case SetBottomBorderColor:
			int bColor = ((Integer)updateValue).intValue();
			json.put("value", intToHtmlColor(bColor), false);
			bigJson.put("34", json);
			break;
		case SetBottomBorderStyle:
			int bStyle = ((Integer)updateValue).intValue();
			json.put("value", borderStyle2String(bStyle), false);
			bigJson.put("35", json);
			break;
		case SetSelectable:
			json.put("value", updateValue);
			bigJson.put("36", json);
			break;
		case SetEditable:
			json.put("value", updateValue);
			bigJson.put("37", json);
			break;
		case SetWrapLine:
			json.put("value", updateValue);
			bigJson.put("38", json);
			break;
		case SetIndent:
			json.put("value", updateValue);
			bigJson.put("39", json);
			break;
		case SetVertAlign:
			int vAlign = ((Integer)updateValue).intValue();
			json.put("value", vAlign2String(vAlign), false);
			bigJson.put("40", json);
			break;
		case SetHorzAlign:
			int hAlign = ((Integer)updateValue).intValue();
			json.put("value", hAlign2String(hAlign), false);
			bigJson.put("41", json);
			break;
		case SetVertText:
			json.put("value", updateValue);
			bigJson.put("42", json);
			break;
		case SetEditText:
			// Null text becomes "" before it passes through ScriptTransform.parseString, and the
			// same is done for show text below.
			String et = (String)updateValue;
			if(et == null){
				et = "";
			}
			
			json.put("value", ScriptTransform.parseString(et));
			bigJson.put("43", json);
			
			break;
		case SetShowText:
			String showText = (String)updateValue;
			if(showText == null){
				showText = "";
			}
			
			json.put("value", ScriptTransform.parseString(showText));
			bigJson.put("44", json);
			
			//计算自适应.
			whMarker.markCol(col);
			whMarker.markRow(row);
			
			break;
		case SetHeaderSliver:
			json.put("value", updateValue);
			bigJson.put("45", json);
			break;
		case SetEditor:
			json.put("value", updateValue);
			bigJson.put("46", json);
			break;
		case SetClientData:
			// Client data is sent as its toString text, or "" when null.
			json.put("value", updateValue ==null?"":updateValue.toString());
			bigJson.put("47", json);
			break;
		case SetFormatter:
			json.put("value", updateValue);
			bigJson.put("48", json);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Skips columns that are not auto-sized or are hidden. It scans rows from 1, so row 0 never
	 * affects the width, and it ignores hidden rows, merged cells and cells spanning several
	 * columns. It takes the widest text plus 4, then adds 6. Widest text 50 gives 54, then 60.
	 * With no text, the width is 6.
	 */
	void processColAutoWidth(StreamedJSONArray jsonUpdates ,GridElement el, int col) throws JSONException{
		int width = 0;
		
		GridData gd = el.getGridData();
		if(!gd.getColAutoSize(col) || !gd.getColVisible(col)){
			return;
		}
		
		int rowCount = gd.getRowCount();
		for(int i=1;i<rowCount;i++){
			if(gd.getRowVisible(i) && !gd.cellMerged(col,i)){
				GridCell cell = gd.getCell(col,i);
				
				//跨列的不处理.
				if(cell.getColSpan() > 1){
					continue;
				}
				
				String showText = cell.getShowText();
				Font font = new Font();
				font.setName(cell.getFontName());
				font.setSize(cell.getFontSize());
				if(showText != null && !"".equals(showText)){
					int cellWidth = 0;
					// Which TextSizeComputer measure is used depends on the cell's wrap flag.
					if(cell.getWrapLine()){
						cellWidth = TextSizeComputer.computeSingleTextWidth(showText,font);
					}else{
						cellWidth = TextSizeComputer.computeWrapTextWidth(showText,font);
					}
					
					//文字两侧留出的空白.
					cellWidth += 4;
					
					if(cellWidth > width){
						width = cellWidth;
					}
				}
			}
		}
		
		//单元格边框宽,左右各3.
		width += 6;
		
		StreamedJSONObject json = new StreamedJSONObject();
		// The result is sent as a SetColWidth-style entry whose value is "col,width".
		json.put("20", col+","+width, false);
		jsonUpdates.put(json);
	}
	
	void processRowAutoHeight(StreamedJSONArray jsonUpdates,
			GridElement el, int row) throws JSONException{
		GridData gd = el.getGridData();
		// The starting height is read before the auto-size check. When the minimum option is
		// enabled, the current row height acts as a floor. For example, a 30 px row whose texts
		// need 24 stays 30.
		int height = el.isRowAutoHeightMinValueEnabled()?gd.getRowHeights(row):0;
		
		if(!gd.getRowAutoSize(row) || !gd.getRowVisible(row)){
			return;
		}
		
		int colCount = gd.getColCount();
		// Scans columns from 1, skipping hidden columns. For a merged cell, only the merge's
		// top-left cell is measured, and cells spanning several rows are skipped.
		for(int i=1;i<colCount;i++){
			//不可见的单元格不执行下边.
			if(!gd.getColVisible(i)){
				continue;
			}
			//合并单元格仅使用其最外层计算.
			if(gd.cellMerged(i, row)){
				CellField cf = gd.merges().getMergeRect(i, row);
				if(cf.left != i || cf.top != row){
					continue;
				}
			}
			
			GridCell cell = gd.getCell(i,row);
			
			//跨行了不处理
			if(cell.getRowSpan() > 1){
				continue;
			}
			
			String showText = cell.getShowText();
			Font font = new Font();
			font.setName(cell.getFontName());
			// The font size is three quarters of the cell's font height, so a height of 16 gives
			// size 12.
			font.setSize((int)(cell.getFontHeight() * 0.75));
			if(showText != null && !"".equals(showText)){
				int cellHeight = 0;
				
				int colSpan = cell.getColSpan();
				// The available width is the sum of the visible spanned column widths minus 6, and
				// never below 0. Spanning two columns of 80 and 40 gives 114.
				int width = -6;
				for(int j=0;j<colSpan;j++){
					if(gd.getColVisible(i+j)){
						width += gd.getColWidths(i+j);
					}
				}
				if(width < 0){
					width = 0;
				}
				
				// Wrapping cells are measured against the available width, and other cells without
				// it. Each measured height gets 6 added, and the tallest one is kept.
				if(cell.getWrapLine()){
					cellHeight = ComputerUtils.getWrapTextHeight(showText, font,width, el.getDisplay().getDisplayContainer());
				}else{
					cellHeight = ComputerUtils.getWrapTextHeight(showText, font,el.getDisplay().getDisplayContainer());
				}
				
				//边框的高. 上下各3.
				cellHeight += 6;
				
				if(cellHeight > height){
					height = cellHeight;
				}
			}
		}
		
		StreamedJSONObject json = new StreamedJSONObject();
		// The result is sent as a SetRowHeight-style entry whose value is "row,height".
		json.put("21", row+","+height, false);
		jsonUpdates.put(json);
	}

	// ////////////////////////////////////////////////////////////
	// 公共的转换方法
	// ////////////////////////////////////////////////////////////
	protected StreamedJSONArray convertFormatters(
			CellFormatterDescriptor[] descriptors) {
		// Returns null for an empty array. A descriptor that fails to serialize is logged and left
		// out, while the rest are still added.
		if (descriptors.length == 0)
			return null;
		StreamedJSONArray formatters = new StreamedJSONArray();
		for (CellFormatterDescriptor des : descriptors) {
			StreamedJSONObject formatter = new StreamedJSONObject();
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

	/**
	 * Null or empty input gives null. The "width" and "height" keys carry the inclusive right and
	 * bottom edges, not sizes. For example, x=2 and width=3 send width 4.
	 */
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
				obj.put("width", rect.x + rect.width - 1);
				obj.put("height", rect.y + rect.height - 1);
				selections.put(obj);
			} catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		return selections;
	}

	/**
	 * Converts each point to {x, y} and returns null for null or empty input. A point that fails
	 * to serialize is logged and left out.
	 */
	protected StreamedJSONArray convertPoints(Point[] points) {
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
	 * Non-negative values become a six-digit hex string with leading zeros, so 255 becomes
	 * "#0000ff". One specific negative value maps to a fixed color, and every other negative value
	 * yields "".
	 */
	protected String intToHtmlColor(int i) {

		String color = "";
		if (i >= 0) {
			color = "#"
					+ StringUtils.leftPad(Integer.toHexString(i), 6, "0");

		} else if (i == 0xFF00000F) {
			color = "#ece9d8";
		}
		return color;
	}


	/**
	 * Works like intToHtmlColor without the special negative case. A result of "#808080" is turned
	 * into "" as well.
	 */
	protected String intToBorderColor(int i) {

		String color = "";
		if (i >= 0) {
			color = "#"
					+ StringUtils.leftPad(Integer.toHexString(i), 6, "0");

		}
		if ("#808080".equals(color))
			color = "";
		return color;
	}
	

	protected boolean needEndScript() {
		return true;
	}

	/**
	 * 根据stl border style来得到传入客户端界面所需要的string类型的style
	 */
	protected String borderStyle2String(int style) {
		// 3 and 11 map to dashed, 4 and 12 to dotted, 10 to double, 0 to auto and 1 to none. Every
		// other value stays solid.
		String styleStr = "solid";
		switch (style) {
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
		case 0:
			styleStr = "auto";
			break;
		case 1:
			styleStr = "none";
			break;
		default:
			break;
		}
		return styleStr;
	}

	/**
	 * 2 maps to right, 3 to center and 5 to justify. Any other value falls back to left.
	 */
	private String hAlign2String(int align) {
		String alignStr = "left";
		switch (align) {
		case 2:
			alignStr = "right";
			break;
		case 3:
			alignStr = "center";
			break;
		case 5:
			alignStr = "justify";
			break;
		default:
			alignStr = "left";
			break;
		}

		return alignStr;
	}

	/**
	 * 1 maps to top and 2 to bottom. Any other value falls back to middle.
	 */
	private String vAlign2String(int align) {
		String alignStr = "middle";
		switch (align) {
		case 2:
			alignStr = "bottom";
			break;
		case 1:
			alignStr = "top";
			break;
		default:
			alignStr = "middle";
			break;
		}
		return alignStr;
	}

	/**
	 * The point must not be null. Each caller here checks for null before calling. A serialization
	 * failure is only logged, and whatever was filled in is returned.
	 */
	protected StreamedJSONObject convertPoint(Point p) {
		StreamedJSONObject obj = new StreamedJSONObject();
		try {
			obj.put("x",p.x);
			obj.put("y",p.y);
		} catch (JSONException e) {
			LogUtil.log(e);
		}
		return obj;
	}
	
	/**
	 * Style bits: 2 is bold, 4 is italic, 8 is underline and 0x10 is line-through. Keys are
	 * written only for bits that are set. Style 0x1A gives weight "bold" and decoration "underline
	 * line-through".
	 */
	protected StreamedJSONObject buildJSFont(Font font) throws JSONException{
		String fName = font.getName();
		int fSize = font.getSize();
		int fStyle = font.getStyle();
		
		StreamedJSONObject fontBuffer = new StreamedJSONObject();
		fontBuffer.put("family", fName, false);
		
		fontBuffer.put("size", fSize);
		
		//粗体
		if((fStyle & 2) != 0){
			fontBuffer.put("weight", "bold", false);
		}
		
		//斜体
		if((fStyle & 4) != 0){
			fontBuffer.put("style", "italic", false);
		}
		
		String s = "";
		//下划线
		if((fStyle & 8) != 0){
			s += "underline";
		}
		
		//删除线
		if((fStyle & 0x10) != 0){
			if(s.length()>0){
				s += " line-through";
			}else{
				s += "line-through";
			}
		}
		
		if(!"".equals(s)){
			fontBuffer.put("decoration", s, false);
		}

		return fontBuffer;
	}

	// ////////////////////////////////////////////////////////////
	// 实现的其他接口方法
	// ////////////////////////////////////////////////////////////
	public String getEType() {
		return "Grid";
	}

	
}
