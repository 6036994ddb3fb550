/*
 * Turns server-side widget elements into queued entries on a desktop IO context, and serializes
 * widget property values into compact JSON text for the client. Adding an element collects its
 * property names and values into a JSON object and queues an init-begin entry for it. Once the
 * base recursive add returns, an init-end entry is queued. Updates queue only the changed
 * properties, and disposal queues a dispose entry. The JSON objects built here use this adapter as
 * their value convertor, so rich values such as layouts, images, geometry, fonts, styles and
 * selections are encoded by toString with short keys. Most encoders leave out fields that equal
 * the matching DefaultValue template.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.types.Null;
import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.adapter.AbstractIOAdapter;
import com.cyvonia.dna.ui.wt.ge.ToolEntry;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.SelectionModel;
import com.cyvonia.dna.ui.wt.internal.elements.Cell;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.layouts.TableData;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.util.ClientScriptDescriptor;
import com.cyvonia.dna.ui.wt.util.ClientScriptManager;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Layout;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;
import com.cyvonia.org.json.IValueConvertor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both JSON builders below are given this adapter as their value convertor, which is why the
 * adapter implements IValueConvertor and exposes toString(Object).
 */
public class WidgetAdapter
extends AbstractIOAdapter<WidgetElement, IOContextImpl>
implements IValueConvertor{
	
	/**
	 * The constructor is protected, so subclasses can extend the adapter, while other callers use
	 * the shared INSTANCE.
	 */
	protected WidgetAdapter(){
	}
	
	/**
	 * The adapter has no instance fields, so this one shared object can serve every context and
	 * element.
	 */
	public static final WidgetAdapter INSTANCE = new WidgetAdapter();
	
	@Override
	public boolean processServerUpdate(IOContextImpl ioContext, ServerElementUpdate<WidgetElement> elementUpdate) {
		// Passes the base result through unchanged; the flag reports whether the base treated the
		// update as a full one.
		boolean fullUpdated = super.processServerUpdate(ioContext, elementUpdate);
		return fullUpdated;
	}
	
	
	@Override
	public void processServerUpdateEnd(IOContextImpl ioContext, ServerElementUpdate<WidgetElement> elementUpdate) {		
		// Queues an end marker for the updated element after the base update handling has run.
		ioContext.addUpdateEnd(this, elementUpdate.getTarget());
	}
	
	
	@Override
	protected void renderAddRecursive(IOContextImpl ioContext, WidgetElement element, boolean addByParent, boolean append) {
		// The base class does the recursive add first, and only then is the init-end entry for
		// this element queued, so it comes after what the base queued.
		super.renderAddRecursive(ioContext, element, addByParent, append);
		ioContext.addInitEnd(this, element);
	}
	
	
	@Override
	protected void renderAdd(IOContextImpl ioContext, WidgetElement element, boolean addByParent, boolean append) {
		// This is the JSONObject from com.cyvonia.org.json, which accepts a value convertor; the
		// static helpers below build plain org.json objects instead.
		com.cyvonia.org.json.JSONObject o = new com.cyvonia.org.json.JSONObject();
		// The names and values are parallel arrays: index i of one belongs with index i of the
		// other, so values must be at least as long as keys.
		String[] keys = element.getPropertyNames();
		Object[] values = element.getProprytyValues();
		for(int i = 0; i < keys.length; i++) {
			String key = keys[i];
			// A null name marks an empty slot, and its value is skipped.
			if(key != null) {
				try {
					// If one property fails to encode, the error is logged and only that property
					// is dropped; the loop goes on with the rest.
					o.put(key, values[i]);
				}
				catch (JSONException e) {
					LogUtil.log(e);
				}
			}
		}
		// Registering this adapter as convertor lets the raw widget values stored above be encoded
		// through toString rather than by default JSON rules.
		o.setValueConvertor(this);
		
		// The append flag from the caller is forwarded unchanged with the collected properties.
		ioContext.addInitBegin(this, element, o, append);
	}
	
	@Override
	protected void renderUpdateProperties(IOContextImpl ioContext, ServerElementUpdate<WidgetElement> elementUpdate) {		
		com.cyvonia.org.json.JSONObject updateProperties = new com.cyvonia.org.json.JSONObject();
		updateProperties.setValueConvertor(this);
		// Only the names the update marks as changed are iterated, so properties that did not
		// change are never resent.
		Iterator<String> nameIt = elementUpdate.iterateUpdatedPropertyNames();
		while(nameIt.hasNext()){
			String name = nameIt.next();
			try {
				// As in renderAdd, a failure on one property is logged and the remaining
				// properties are still added.
				updateProperties.put(name, elementUpdate.getUpdatedPropertyValue(name));
			}
			catch (JSONException e) {
				LogUtil.log(e);
			}
		}
		
		// All changed properties of one update go out as a single batched entry for the target
		// element.
		ioContext.addUpdateProperties(this, elementUpdate.getTarget(), updateProperties);
	}
	
	
	@Override
	protected void renderDispose(IOContextImpl ioContext, WidgetElement element) {
		ioContext.addDispose(this, element);
	}

	/**
	 * Always true, so this adapter never refuses a property update.
	 */
	protected boolean canProcessPropertiesUpdate(ServerElementUpdate<WidgetElement> elementUpdate) {
		return true;
	}
	
	
	@Override
	public void processClientUpdate(WidgetElement element, String name, Object value){
		super.processClientUpdate(element, name, value);
	}
	
	@Override
	protected <T extends UIElement> AbstractIOAdapter<T, IOContextImpl> getAdapter(IOContextImpl ioContext, T element) {
		// The adapter is looked up by the element's runtime class; the cast is unchecked and
		// relies on the factory returning an adapter for that same element type.
		return (AbstractIOAdapter<T, IOContextImpl>) DesktopUIAdapterFactory.INSTANCE.getIOAdapter( element.getClass() );
	}
	
	/**
	 * Checks value types in order and returns JSON text, or null for types not listed here, such
	 * as a plain String or Integer. The specific array types are tested before the generic Map,
	 * Collection and array fallbacks, so a Rectangle[] gets the compact form and not a plain array
	 * of objects.
	 */
	public String toString(Object value) throws JSONException{
		if(value instanceof ImageDescriptor){
			return imageToJsonObject((ImageDescriptor)value).toString();
		}else if(value instanceof Layout){
			return layoutToJsonObject((Layout)value).toString();
		}else if(value instanceof RowData || value instanceof GridData || value instanceof BorderData || value instanceof TableData){
			return layoutDataToJsonObject(value).toString();
		}else if(value instanceof CssStyles){
			return new JSONArray(cssStylesToJsonObjects((CssStyles)value)).toString();
		}else if(value instanceof Date){
			// A Date goes out as its epoch milliseconds in unquoted number text.
			return String.valueOf(((Date)value).getTime());
		}else if(value instanceof Rectangle){
			return rectangleToJsonObject((Rectangle)value).toString();
		}else if(value instanceof Rectangle[]){
			return rectangleArrayToJsonArray((Rectangle[])value).toString();
		}else if(value instanceof Point){
			return pointToJsonObject((Point)value).toString();
		}else if(value instanceof Point[]){
			return pointArrayToJsonArray((Point[])value).toString();
		}else if(value instanceof Font){
			return fontToJsonObject((Font)value).toString();
		}else if(value instanceof SelectionModel){
			// The selection string is JSON-quoted, so "-1" travels as a string, not as a number.
			return JSONObject.quote(selectionModelToString((SelectionModel)value));
		}else if(value instanceof TableColumn[]){
			return tableColumnArrayToJsonArray((TableColumn[])value).toString();
		}else if(value instanceof Cell[]){
			return tableCellArrayToJsonArray((Cell[])value).toString();
		}else if(value instanceof TreeItem){
			// A single tree item is sent only as its element id, quoted.
			return JSONObject.quote(((TreeItem)value).getUIElement().getEid());
		}else if(value instanceof TreeItem[]){
			// Joins item ids with commas and then removes the trailing comma; items with ids a and
			// b give "a,b". An empty array gives a quoted empty string.
			StringBuffer selection = new StringBuffer();
			TreeItem[] items = (TreeItem[])value;
			for(int i=0; i<items.length; i++){
				selection.append(items[i].getUIElement().getEid());
				selection.append(',');
			}
			if(selection.length()>0){
				selection.deleteCharAt(selection.length()-1);
			}
			return JSONObject.quote(selection.toString());
		}else if(value instanceof Control[]){
			// Controls use the same comma-joined id form as tree items.
			StringBuffer selection = new StringBuffer();
			Control[] controls = (Control[])value;
			for(int i=0; i<controls.length; i++){
				selection.append(controls[i].getUIElement().getEid());
				selection.append(',');
			}
			if(selection.length()>0){
				selection.deleteCharAt(selection.length()-1);
			}
			return JSONObject.quote(selection.toString());
		}else if(value instanceof ToolEntry[]){
			return toolEntryArrayToJsonArray((ToolEntry[])value).toString();
		}else if(value instanceof ClientScriptManager){
			return ClientScriptManagerToJsonObject((ClientScriptManager)value).toString();
		}else if(value instanceof Map){
			return new JSONObject((Map)value).toString();
		}else if(value instanceof Collection){
			return new JSONArray((Collection)value).toString();
		}else if(value.getClass().isArray()){
			return new JSONArray(value).toString();
		}else if(value instanceof Null){
			return Null.INSTANCE.toString();
		}else if(value instanceof JSONArray){
			return ((JSONArray)value).toString();
		}else{
			return null;
		}
	}
	
	/**
	 * Each entry always carries "i", "n" and "p". Description, catalog, group and the three icons
	 * are added only when non-null, and the icons are nested image objects.
	 */
	protected static JSONArray toolEntryArrayToJsonArray(ToolEntry[] toolEntries) throws JSONException{
		JSONObject[] jsonObjects = new JSONObject[toolEntries.length];
		for(int i=0; i<toolEntries.length; i++){
			jsonObjects[i] = new JSONObject();
			ToolEntry toolEntrie = toolEntries[i];
			jsonObjects[i].put("i", toolEntrie.getId());
			jsonObjects[i].put("n", toolEntrie.getName());
			if(toolEntrie.getDescription()!=null){
				jsonObjects[i].put("des", toolEntrie.getDescription());
			}
			jsonObjects[i].put("p", toolEntrie.getType());
			if(toolEntrie.getCatalog()!=null){
				jsonObjects[i].put("cat", toolEntrie.getCatalog());
			}
			if(toolEntrie.getGroup()!=null){
				jsonObjects[i].put("gro", toolEntrie.getGroup());
			}
			if(toolEntrie.getSmallIcon()!=null){
				jsonObjects[i].put("si", imageToJsonObject(toolEntrie.getSmallIcon()));
			}
			if(toolEntrie.getLargeIcon()!=null){
				jsonObjects[i].put("li", imageToJsonObject(toolEntrie.getLargeIcon()));
			}
			if(toolEntrie.getFigureImage()!=null){
				jsonObjects[i].put("fi", imageToJsonObject(toolEntrie.getFigureImage()));
			}
		}
		return new JSONArray(jsonObjects);
	}
	
	/**
	 * Every column always gets all four keys: text, width, alignment and data type. Nothing is
	 * compared with a default here.
	 */
	protected static JSONArray tableColumnArrayToJsonArray(TableColumn[] columns) throws JSONException{
		JSONObject[] jsonObjects = new JSONObject[columns.length];
		for(int i=0; i<columns.length; i++){
			jsonObjects[i] = new JSONObject();
			jsonObjects[i].put("t", columns[i].getText());
			jsonObjects[i].put("w", columns[i].getWidth());
			jsonObjects[i].put("a", columns[i].getAlignment());
			jsonObjects[i].put("p", columns[i].getDataType());
		}
		return new JSONArray(jsonObjects);
	}
	
	protected static JSONArray tableCellArrayToJsonArray(Cell[] cells) throws JSONException{
		JSONObject[] jsonObjects = new JSONObject[cells.length];
		for(int i=0; i<cells.length; i++){
			jsonObjects[i] = new JSONObject();
			// A null cell or null text still produces an entry with "t" set to the empty string,
			// so array positions stay aligned with columns.
			jsonObjects[i].put("t", (cells[i]!=null && cells[i].getText()!=null)?cells[i].getText():"");
			// The image key is written only when the cell exists and has an image.
			if(cells[i]!=null && cells[i].getImage()!=null){
				jsonObjects[i].put("im", imageToJsonObject(cells[i].getImage()));
			}
		}
		return new JSONArray(jsonObjects);
	}
	
	/**
	 * Calls check() before reading. When more than one item is selected and isAll() holds, the
	 * result is "-1"; no selection gives "". Otherwise the ids are joined with commas, so ids e1
	 * and e2 give "e1,e2". A single selected item is always listed by id, even when isAll() is
	 * true.
	 */
	protected static String selectionModelToString(SelectionModel selectionModel){
		selectionModel.check();
		int count = selectionModel.getSelectionCount();
		if(count>1 && selectionModel.isAll()){
			return "-1";
		}else if(count <= 0){
			return "";			
		}else{
			String[] selection = selectionModel.getSelectionEids();
			StringBuffer str = new StringBuffer();
			for(int i=0; i<selection.length; i++){
				str.append(selection[i]);
				str.append(',');
			}
			if(str.length()>0){
				str.deleteCharAt(str.length()-1);				
			}
			return str.toString();
		}
	}
	
	/**
	 * Writes only the coordinates that differ from DefaultValue.rectangle. A rectangle equal to
	 * that template gives {}, so the client must supply the defaults itself.
	 */
	protected static JSONObject rectangleToJsonObject(Rectangle rectangle) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		if(DefaultValue.rectangle.x!=rectangle.x){
			jsonObject.put("x", rectangle.x);
		}
		if(DefaultValue.rectangle.y!=rectangle.y){
			jsonObject.put("y", rectangle.y);
		}
		if(DefaultValue.rectangle.width!=rectangle.width){
			jsonObject.put("w", rectangle.width);
		}
		if(DefaultValue.rectangle.height!=rectangle.height){
			jsonObject.put("h", rectangle.height);
		}
		return jsonObject;
	}
	
	/**
	 * A null descriptor yields null. Otherwise id, width and height are always written, and "p" is
	 * always the empty string.
	 */
	protected static JSONObject imageToJsonObject(ImageDescriptor imageDescriptor) throws JSONException{
		if(imageDescriptor==null) return null;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("i", imageDescriptor.getImageId());
		jsonObject.put("p", "");
		jsonObject.put("w", imageDescriptor.getWidth());
		jsonObject.put("h", imageDescriptor.getHeight());
        return jsonObject;		
	}
	
	/**
	 * The instanceof checks are separate ifs, not else-if. A layout that matches none of the five
	 * classes comes back as {} without an "lt" code.
	 */
	protected static JSONObject layoutToJsonObject(Layout layout) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		//layout type:
		//fillLayout	0;
		//rowLayout		1;
		//gridLayout	2;
		//borderLayout	3;
		//tableLayout	4;
		if(layout instanceof FillLayout) {
			FillLayout value = (FillLayout) layout;
			jsonObject.put("lt", 0);
			if(DefaultValue.fillLayout.type!=value.type){
				jsonObject.put("p", value.type);
			}
			if(DefaultValue.fillLayout.spacing!=value.spacing){
				jsonObject.put("s", value.spacing);
			}
			if(DefaultValue.fillLayout.marginWidth!=value.marginWidth){
				jsonObject.put("mw", value.marginWidth);
			}
			if(DefaultValue.fillLayout.marginHeight!=value.marginHeight){
				jsonObject.put("mh", value.marginHeight);
			}
		}
		if(layout instanceof RowLayout) {
			RowLayout value = (RowLayout) layout;
			jsonObject.put("lt", 1);
			if(DefaultValue.rowLayout.type!=value.type){
				jsonObject.put("p", value.type);
			}
			if(DefaultValue.rowLayout.wrap!=value.wrap){
				jsonObject.put("r", value.wrap);
			}
			if(DefaultValue.rowLayout.pack!=value.pack){
				jsonObject.put("pa", value.pack);
			}
			if(DefaultValue.rowLayout.justify!=value.justify){
				jsonObject.put("j", value.justify);
			}
			if(DefaultValue.rowLayout.fill!=value.fill){
				jsonObject.put("f", value.fill);
			}
			if(DefaultValue.rowLayout.marginBottom!=value.marginBottom){
				jsonObject.put("mb", value.marginBottom);
			}
			if(DefaultValue.rowLayout.marginLeft!=value.marginLeft){
				jsonObject.put("ml", value.marginLeft);
			}
			if(DefaultValue.rowLayout.marginRight!=value.marginRight){
				jsonObject.put("mr", value.marginRight);
			}
			if(DefaultValue.rowLayout.marginTop!=value.marginTop){
				jsonObject.put("mt", value.marginTop);
			}
			if(DefaultValue.rowLayout.spacing!=value.spacing){
				jsonObject.put("s", value.spacing);
			}			
		}
		if(layout instanceof GridLayout) {
			GridLayout value = (GridLayout) layout;
			jsonObject.put("lt", 2);
			if(DefaultValue.gridLayout.numColumns!=value.numColumns){
				jsonObject.put("n", value.numColumns);
			}
			if(DefaultValue.gridLayout.makeColumnsEqualWidth!=value.makeColumnsEqualWidth){
				jsonObject.put("e", value.makeColumnsEqualWidth);
			}
			if(DefaultValue.gridLayout.horizontalSpacing!=value.horizontalSpacing){
				jsonObject.put("hs", value.horizontalSpacing);
			}
			if(DefaultValue.gridLayout.verticalSpacing!=value.verticalSpacing){
				jsonObject.put("vs", value.verticalSpacing);
			}
			if(DefaultValue.gridLayout.marginBottom!=value.marginBottom){
				jsonObject.put("mb", value.marginBottom);
			}
			if(DefaultValue.gridLayout.marginLeft!=value.marginLeft){
				jsonObject.put("ml", value.marginLeft);
			}
			if(DefaultValue.gridLayout.marginRight!=value.marginRight){
				jsonObject.put("mr", value.marginRight);
			}
			if(DefaultValue.gridLayout.marginTop!=value.marginTop){
				jsonObject.put("mt", value.marginTop);
			}
		}
		if(layout instanceof BorderLayout) {
			BorderLayout value = (BorderLayout) layout;
			jsonObject.put("lt", 3);
			if(DefaultValue.borderLayout.marginWidth!=value.marginWidth){
				jsonObject.put("mw", value.marginWidth);
			}
			if(DefaultValue.borderLayout.marginHeight!=value.marginHeight){
				jsonObject.put("mh", value.marginHeight);
			}
			if(DefaultValue.borderLayout.hgap!=value.hgap){
				jsonObject.put("hg", value.hgap);
			}
			if(DefaultValue.borderLayout.vgap!=value.vgap){
				jsonObject.put("vg", value.vgap);
			}
		}
		if(layout instanceof TableLayout) {
			TableLayout value = (TableLayout) layout;
			jsonObject.put("lt", 4);
			// Size, counts and the pixel-first flag are always written for table layouts, unlike
			// the default-filtered fields of the other layouts.
			jsonObject.put("w", value.getWidth());
			jsonObject.put("h", value.getHeight());
			jsonObject.put("cc", value.getColumnCount());
			jsonObject.put("rc", value.getRowCount());
			jsonObject.put("p", value.getPixelFirst());
			JSONArray columnWidths = new JSONArray();
			// The width list has exactly getColumnCount() entries, and the height list below has
			// getRowCount() entries.
			for (int i = 0; i < value.getColumnCount(); i++) {
				float width = value.getColumnWidth(i);
				columnWidths.put(width);
			}
			jsonObject.put("cw", columnWidths);
			JSONArray rowHeights = new JSONArray();
			for (int i = 0; i < value.getRowCount(); i++) {
				float height = value.getRowHeight(i);
				rowHeights.put(height);
			}
			jsonObject.put("rh", rowHeights);
			JSONArray tableCellInfos = new JSONArray();
			// Cell infos are grouped by row, with the row index outside and the column index
			// inside. getTableCellInfo takes the column first, then the row. A 2-row, 3-column
			// table gives two arrays of three objects each, and a cell equal to the default
			// encodes as {}.
			for (int i = 0; i < value.getRowCount(); i++) {
				JSONArray rowInfos = new JSONArray();
				for (int j = 0; j < value.getColumnCount(); j++) {
					JSONObject cell = new JSONObject();
					TableLayout.TableCellInfo cellInfo = value.getTableCellInfo(j, i);
					if(DefaultValue.tableCellInfo.getColumnSpan()!=cellInfo.getColumnSpan()) {
						cell.put("c", cellInfo.getColumnSpan());
					}
					if(DefaultValue.tableCellInfo.getRowSpan()!=cellInfo.getRowSpan()) {
						cell.put("r", cellInfo.getRowSpan());
					}
					if(DefaultValue.tableCellInfo.isIgnore()!=cellInfo.isIgnore()) {
						cell.put("i", cellInfo.isIgnore());
					}
					if(DefaultValue.tableCellInfo.isSpan()!=cellInfo.isSpan()) {
						cell.put("s", cellInfo.isSpan());
					}
					rowInfos.put(cell);
				}
				tableCellInfos.put(rowInfos);
			}
			jsonObject.put("ci", tableCellInfos);
		}
        return jsonObject;		
	}
	
	/**
	 * The codes start at 1 because there is no data type for the fill layout's code 0. An object
	 * matching none of the four classes returns {}.
	 */
	protected static JSONObject layoutDataToJsonObject(Object layoutData) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		//layout data type:
		//rowData		1;
		//gridData		2;
		//borderData	3;
		//tableData		4
		if(layoutData instanceof RowData) {
			RowData value = (RowData) layoutData;
			jsonObject.put("lt", 1);
			if(DefaultValue.rowData.width!=value.width){
				jsonObject.put("w", value.width);
			}
			if(DefaultValue.rowData.height!=value.height){
				jsonObject.put("h", value.height);
			}
			if(DefaultValue.rowData.alignment!=value.alignment){
				jsonObject.put("a", value.alignment);
			}
		}
		if(layoutData instanceof GridData) {
			GridData value = (GridData) layoutData;
			jsonObject.put("lt", 2);
			if(DefaultValue.gridData.widthHint!=value.widthHint){
				jsonObject.put("w", value.widthHint);
			}
			if(DefaultValue.gridData.heightHint!=value.heightHint){
				jsonObject.put("h", value.heightHint);
			}
			if(DefaultValue.gridData.horizontalAlignment!=value.horizontalAlignment){
				jsonObject.put("ha", value.horizontalAlignment);
			}
			if(DefaultValue.gridData.horizontalIndent!=value.horizontalIndent){
				jsonObject.put("hi", value.horizontalIndent);
			}
			if(DefaultValue.gridData.horizontalSpan!=value.horizontalSpan){
				jsonObject.put("hs", value.horizontalSpan);
			}
			if(DefaultValue.gridData.verticalAlignment!=value.verticalAlignment){
				jsonObject.put("va", value.verticalAlignment);
			}
			if(DefaultValue.gridData.verticalIndent!=value.verticalIndent){
				jsonObject.put("vi", value.verticalIndent);
			}
			if(DefaultValue.gridData.verticalSpan!=value.verticalSpan){
				jsonObject.put("vs", value.verticalSpan);
			}
			if(DefaultValue.gridData.minimumWidth!=value.minimumWidth){
				jsonObject.put("mw", value.minimumWidth);
			}
			if(DefaultValue.gridData.minimumHeight!=value.minimumHeight){
				jsonObject.put("mh", value.minimumHeight);
			}
			if(DefaultValue.gridData.grabExcessHorizontalSpace!=value.grabExcessHorizontalSpace){
				// The keys are used as they stand: "gv" carries grabExcessHorizontalSpace and "gh"
				// carries grabExcessVerticalSpace, and the client must read them that way.
				jsonObject.put("gv", value.grabExcessHorizontalSpace);
			}
			if(DefaultValue.gridData.grabExcessVerticalSpace!=value.grabExcessVerticalSpace){
				jsonObject.put("gh", value.grabExcessVerticalSpace);
			}
			if(DefaultValue.gridData.exclude!=value.exclude){
				jsonObject.put("ex", value.exclude);
			}
		}
		if(layoutData instanceof BorderData) {
			BorderData value = (BorderData)layoutData;			
			jsonObject.put("lt", 3);
			// Border data always sends its position, with no default comparison.
			jsonObject.put("p", value.position);
		}
		if(layoutData instanceof TableData) {
			TableData value = (TableData) layoutData;
			jsonObject.put("lt", 4);
			if(DefaultValue.tableData.width!=value.width){
				jsonObject.put("w", value.width);
			}
			if(DefaultValue.tableData.height!=value.height){
				jsonObject.put("h", value.height);
			}
			if(DefaultValue.tableData.horizontalAlignment!=value.horizontalAlignment){
				jsonObject.put("ha", value.horizontalAlignment);
			}
			if(DefaultValue.tableData.horizontalIndent!=value.horizontalIndent){
				jsonObject.put("hi", value.horizontalIndent);
			}
			if(DefaultValue.tableData.verticalAlignment!=value.verticalAlignment){
				jsonObject.put("va", value.verticalAlignment);
			}
			if(DefaultValue.tableData.verticalIndent!=value.verticalIndent){
				jsonObject.put("vi", value.verticalIndent);
			}
			if(DefaultValue.tableData.exclude!=value.exclude){
				jsonObject.put("ex", value.exclude);
			}
		}
        return jsonObject;
	}
	
	/**
	 * Builds one object per non-null style property, with "i" for the property name, "p" for the
	 * type code and "v" for the encoded value. A value of none of the six handled types still
	 * gives an object holding only "i".
	 */
	protected static List cssStylesToJsonObjects(CssStyles cssStyles) throws JSONException{
		//property type:
		//color	0;
		//font		1;
		//cborder	2;
		//image	3;
		//cursor	4;
		//imageBorder 5;
		ArrayList styleList = new ArrayList();
		Iterator idIt = cssStyles.iteratorPropertyName();
		while(idIt.hasNext()){
			String id = (String)idIt.next();
			Object styleValue = cssStyles.getProperty(id);
			if(styleValue==null) continue;
			JSONObject jsonObject = new JSONObject();
			// The object is added to the list before it is filled; this is safe because the same
			// reference is filled in place.
			styleList.add(jsonObject);
			jsonObject.put("i", id);
			if(styleValue instanceof Color){
				jsonObject.put("p", 0);
				// Colors and cursors are written as their raw getColor() and getCursor() values;
				// the other types are nested JSON.
				jsonObject.put("v", ((Color)styleValue).getColor());
			}
			if(styleValue instanceof Font){
				jsonObject.put("p", 1);
				jsonObject.put("v", fontToJsonObject((Font)styleValue));
			}
			if(styleValue instanceof CBorder){
				jsonObject.put("p", 2);
				jsonObject.put("v", cborderToJsonObject((CBorder)styleValue));
			}
			if(styleValue instanceof ImageDescriptor){
				jsonObject.put("p", 3);
				jsonObject.put("v", imageToJsonObject((ImageDescriptor)styleValue));
			}
			if(styleValue instanceof Cursor){
				jsonObject.put("p", 4);
				jsonObject.put("v", ((Cursor)styleValue).getCursor());
			}
			if(styleValue instanceof ImageBorder){
				jsonObject.put("p", 5);
				// imageBorderToJsonObject can return null, and org.json's put with a null value
				// removes the key, so such an entry ends up without "v".
				jsonObject.put("v", imageBorderToJsonObject((ImageBorder)styleValue));
			}
		}
		return styleList;
	}
	
	/**
	 * The name is compared with equals, while size and style are compared numerically. A font
	 * equal to the default gives {}.
	 */
	protected static JSONObject fontToJsonObject(Font font) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		if(!DefaultValue.font.getName().equals(font.getName())){
			jsonObject.put("n", font.getName());
		}
		if(DefaultValue.font.getSize()!=font.getSize()){
			jsonObject.put("sz", font.getSize());
		}
		if(DefaultValue.font.getStyle()!=font.getStyle()){
			jsonObject.put("st", font.getStyle());
		}
		return jsonObject;
	}
	
	/**
	 * Only the style, color and thickness that differ from DefaultValue.border are written.
	 */
	protected static JSONObject cborderToJsonObject(CBorder border) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		if(DefaultValue.border.getStyle()!=border.getStyle()){
			jsonObject.put("st", border.getStyle());
		}
		if(DefaultValue.border.getColor()!=border.getColor()){
			jsonObject.put("color", border.getColor());
		}
		if(DefaultValue.border.getThick()!=border.getThick()){
			jsonObject.put("tk", border.getThick());
		}
		return jsonObject;
	}
	
	protected static JSONObject imageBorderToJsonObject(ImageBorder border) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// Needs exactly eight images; any other count, or a null array, makes the whole border
		// null.
		if(border.getImages()==null || border.getImages().length!=8){
			return null;
		}
		JSONObject[] images = new JSONObject[8];
		for(int i=0; i<border.getImages().length; i++){
		    images[i] = imageToJsonObject(border.getImages()[i]);
		    // A single image that cannot be encoded makes the whole border null, so the client
		    // gets either all eight images or none.
		    if(images[i] == null) {
		    	return null;
		    }
		}
		jsonObject.put("ims", images);
		return jsonObject;
	}
	
	protected static JSONObject pointToJsonObject(Point point) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// Same default-filtering as rectangles: the origin point, if it is the default, gives {}.
		if(DefaultValue.point.x!=point.x){
			jsonObject.put("x", point.x);
		}
		if(DefaultValue.point.y!=point.y){
			jsonObject.put("y", point.y);
		}
		return jsonObject;
	}
	
	/**
	 * Each element is encoded the same way as in pointToJsonObject, and array order is kept.
	 */
	protected static JSONArray pointArrayToJsonArray(Point[] points) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		for(Point point : points){
			JSONObject jsonObject = new JSONObject();
			if(DefaultValue.point.x!=point.x){
				jsonObject.put("x", point.x);
			}
			if(DefaultValue.point.y!=point.y){
				jsonObject.put("y", point.y);
			}			
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
	
	/**
	 * Each rectangle is encoded like rectangleToJsonObject, in the same order as the input array.
	 */
	protected static JSONArray rectangleArrayToJsonArray(Rectangle[] rects) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		for(Rectangle rectangle:rects){
			JSONObject jsonObject = new JSONObject();
			if(DefaultValue.rectangle.x!=rectangle.x){
				jsonObject.put("x", rectangle.x);
			}
			if(DefaultValue.rectangle.y!=rectangle.y){
				jsonObject.put("y", rectangle.y);
			}
			if(DefaultValue.rectangle.width!=rectangle.width){
				jsonObject.put("w", rectangle.width);
			}
			if(DefaultValue.rectangle.height!=rectangle.height){
				jsonObject.put("h", rectangle.height);
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
	
	/**
	 * Returns one {i, p, v} object per added script, holding id, type and script text. With no
	 * added scripts the same empty array is returned.
	 */
	protected static JSONArray ClientScriptManagerToJsonObject(ClientScriptManager manager) throws JSONException{
		JSONArray descriptorArray = new JSONArray();
		ClientScriptDescriptor[] descriptors = manager.getAddedScripts();
		if(descriptors.length>0){
			for(ClientScriptDescriptor descriptor : descriptors){
				JSONObject descriptorObject = new JSONObject();
				descriptorObject.put("i", descriptor.getId());
				descriptorObject.put("p", descriptor.getType());
				descriptorObject.put("v", descriptor.getScript());
				descriptorArray.put(descriptorObject);
			}
			return descriptorArray;
		}
		return descriptorArray;
	}
	
}
