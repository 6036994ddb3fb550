/*
 * Turns UI-model values into JSON text for the browser client through the IValueConvertor
 * contract. toString checks the runtime type of the value in a fixed order and hands it to static
 * helpers that build StreamedJSONObject or StreamedJSONArray values with short keys. The
 * rectangle, point, font and border helpers leave out any field equal to the one in DefaultValue,
 * so the client must fill in defaults for missing keys. A selection from a SelectionModel, a
 * TreeItem array or a Control array is sent as one quoted, comma-separated string of element eids.
 * A type that matches no branch returns null.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.util;

import com.cyvonia.dna.ui.common.types.Null;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.JSONFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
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
import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.TableData;
import com.cyvonia.dna.ui.wt.util.ClientScriptDescriptor;
import com.cyvonia.dna.ui.wt.util.ClientScriptManager;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Layout;
import com.cyvonia.dna.ui.wt.widgets.TableColumn;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.cyvonia.org.json.IValueConvertor;
import org.json.JSONException;

public class JSONValueConvertor implements IValueConvertor {

	@Override
	public String toString(final Object input) throws JSONException {
		if(input instanceof ImageDescriptor)
			return imageToStreamedJsonObject((ImageDescriptor)input).toString();
		else if(input instanceof Layout)
			return ((Layout) input).toClientObject().toString();
		else if(input instanceof RowData || input instanceof GridData || input instanceof BorderData || input instanceof TableData)
			return ((LayoutData) input).toClientObject().toString();
		else if(input instanceof CssStyles)
			return new StreamedJSONArray(cssStylesToJsonObjects((CssStyles)input)).toString();
		else if(input instanceof CBorder)
			return cborderToJsonObject((CBorder)input).toString();
		else if(input instanceof Date)
			return String.valueOf(((Date)input).getTime());
		else if(input instanceof Rectangle)
			return rectangleToStreamedJsonObject((Rectangle)input).toString();
		else if(input instanceof Rectangle[])
			return rectangleArrayToStreamedJsonArray((Rectangle[])input).toString();
		else if(input instanceof Point)
			return pointToStreamedJsonObject((Point)input).toString();
		else if(input instanceof Point[])
			return pointArrayToStreamedJsonArray((Point[])input).toString();
		else if(input instanceof Font)
			return fontToStreamedJsonObject((Font)input).toString();
		else if(input instanceof SelectionModel)
			return StreamedJSONObject.quoteEnds(selectionModelToString((SelectionModel)input));
		else if(input instanceof TableColumn[])
			return tableColumnArrayToStreamedJsonArray((TableColumn[])input).toString();
		else if(input instanceof Cell[])
			return tableCellArrayToStreamedJsonArray((Cell[])input).toString();
		else if(input instanceof TreeItem)
			return StreamedJSONObject.quoteEnds(((TreeItem)input).getUIElement().getEid());
		else if(input instanceof TreeItem[]){
			// Each eid is followed by a comma and the last comma is then removed, so eids a and b
			// give "a,b". An empty array gives a quoted empty string.
			final StringBuilder selection = new StringBuilder();
			for(int i=0;i<((TreeItem[])input).length;i++){
				selection.append(((TreeItem[])input)[i].getUIElement().getEid());
				selection.append(',');
			}
			if(selection.length()>0) selection.deleteCharAt(selection.length()-1);
			return StreamedJSONObject.quoteEnds(selection.toString());
		}
		else if(input instanceof Control[]){
			final StringBuilder selection = new StringBuilder();
			for(int i=0;i<((Control[])input).length;i++){
				selection.append(((Control[])input)[i].getUIElement().getEid());
				selection.append(',');
			}
			if(selection.length()>0) selection.deleteCharAt(selection.length()-1);
			return StreamedJSONObject.quoteEnds(selection.toString());
		}
		else if(input instanceof ToolEntry[])
			return toolEntryArrayToStreamedJsonArray((ToolEntry[])input).toString();
		else if(input instanceof ClientScriptManager)
			return ClientScriptManagerToStreamedJsonObject( (ClientScriptManager)input).toString();
		else if(input instanceof Map)
			return JSONFactory.createStreamedJSONObject((Map) input).toString();
		else if(input instanceof Collection)
			return new StreamedJSONArray((Collection)input).toString();
		else if(input.getClass().isArray())
			return new StreamedJSONArray(input).toString();
		else if(input instanceof Null)
			return "''";
		else if(input instanceof StreamedJSONArray)
			return ((StreamedJSONArray)input).toString();
		// An unsupported type returns null here rather than throwing.
		return null;
	}

	/**
	 * One object per entry, in input order. Id, name and type are always written. Description,
	 * catalog, group and the three images are written only when they are non-null, and each image
	 * is nested as an image object.
	 */
	protected static StreamedJSONArray toolEntryArrayToStreamedJsonArray(final ToolEntry[] toolEntries) throws JSONException {//i(id) n(name) des p(type) cat(catalog) gro(group) si(smallIcon) li(largeIcon) fi(figureImage)
		final StreamedJSONObject[] jsonObjects = new StreamedJSONObject[toolEntries.length];
		for(int i=0;i<toolEntries.length;i++){
			jsonObjects[i] = JSONFactory.createStreamedJSONObject();
			final ToolEntry toolEntrie = toolEntries[i];
			jsonObjects[i].put("i", toolEntrie.getId(),false);
			jsonObjects[i].put("n", toolEntrie.getName(),false);
			if(toolEntrie.getDescription()!=null)
				jsonObjects[i].put("des", toolEntrie.getDescription(),false);
			jsonObjects[i].put("p", toolEntrie.getType(),false);
			if(toolEntrie.getCatalog()!=null)
				jsonObjects[i].put("cat", toolEntrie.getCatalog(),false);
			if(toolEntrie.getGroup()!=null)
				jsonObjects[i].put("gro", toolEntrie.getGroup(),false);
			if(toolEntrie.getSmallIcon()!=null)
				jsonObjects[i].put("si", imageToStreamedJsonObject(toolEntrie.getSmallIcon()));
			if(toolEntrie.getLargeIcon()!=null)
				jsonObjects[i].put("li", imageToStreamedJsonObject(toolEntrie.getLargeIcon()));
			if(toolEntrie.getFigureImage()!=null)
				jsonObjects[i].put("fi", imageToStreamedJsonObject(toolEntrie.getFigureImage()));
		}
		return new StreamedJSONArray(jsonObjects);
	}

	/**
	 * Every column object always carries all four keys, with width, alignment and data type
	 * written as integers.
	 */
	protected static StreamedJSONArray tableColumnArrayToStreamedJsonArray(final TableColumn[] columns) throws JSONException {//t(text),w(width),a(alignment),p(dataType)
		final StreamedJSONObject[] jsonObjects = new StreamedJSONObject[columns.length];
		for(int i=0;i<columns.length;i++){
			jsonObjects[i] = JSONFactory.createStreamedJSONObject();
			jsonObjects[i].put("t", columns[i].getText());
			jsonObjects[i].put("w", Integer.valueOf(columns[i].getWidth()));
			jsonObjects[i].put("a", Integer.valueOf(columns[i].getAlignment()));
			jsonObjects[i].put("p", Integer.valueOf(columns[i].getDataType()));
		}
		return new StreamedJSONArray(jsonObjects);
	}

	/**
	 * The output keeps one object per input slot, even for a null cell, so positions line up with
	 * the input. A null cell or null text gives "" for t, and "im" is added only when the cell has
	 * an image.
	 */
	protected static StreamedJSONArray tableCellArrayToStreamedJsonArray(final Cell[] cells) throws JSONException {
		final StreamedJSONObject[] jsonObjects = new StreamedJSONObject[cells.length];
		for(int i=0;i<cells.length;i++){
			jsonObjects[i] = JSONFactory.createStreamedJSONObject();
			jsonObjects[i].put("t", (cells[i]==null||cells[i].getText()==null)?"":cells[i].getText());
			if(cells[i]!=null&&cells[i].getImage()!=null) jsonObjects[i].put("im", imageToStreamedJsonObject(cells[i].getImage()));
		}
		return new StreamedJSONArray(jsonObjects);
	}

	/**
	 * check() runs before the count is read. A count of 0 or less gives "". A count above 1 with
	 * isAll gives "-1". In every other case the selected eids are joined with commas, so a single
	 * selection gives its eid even when isAll is true.
	 */
	protected static String selectionModelToString(final SelectionModel selectionModel) {
		selectionModel.check();
		final int count = selectionModel.getSelectionCount();
		if(count>1 && selectionModel.isAll()) return "-1";
		if(count<=0) return "";
		final String[] selection = selectionModel.getSelectionEids();
		final StringBuilder str = new StringBuilder();
		for(int i=0;i<selection.length;i++){
			str.append(selection[i]);
			str.append(',');
		}
		if(str.length()>0) str.deleteCharAt(str.length()-1);
		return str.toString();
	}

	/**
	 * Only fields that differ from the all-zero default are written. For example, (0,5,10,0) gives
	 * {"y":5,"w":10}, and a zero rectangle gives {}.
	 */
	protected static StreamedJSONObject rectangleToStreamedJsonObject(final Rectangle inputRectangle) throws JSONException {
		final StreamedJSONObject rectangle = JSONFactory.createStreamedJSONObject();
		if(DefaultValue.rectangle.x!=inputRectangle.x)rectangle.put("x", Integer.valueOf(inputRectangle.x));
		if(DefaultValue.rectangle.y!=inputRectangle.y)rectangle.put("y", Integer.valueOf(inputRectangle.y));
		if(DefaultValue.rectangle.width!=inputRectangle.width)rectangle.put("w", Integer.valueOf(inputRectangle.width));
		if(DefaultValue.rectangle.height!=inputRectangle.height)rectangle.put("h", Integer.valueOf(inputRectangle.height));
		return rectangle;
	}

	public static StreamedJSONObject imageToStreamedJsonObject(final ImageDescriptor imageDescriptor) throws JSONException {
		// Null maps to null, which is why callers test for null before nesting the result.
		if(imageDescriptor==null) return null;
		final StreamedJSONObject imageObject = JSONFactory.createStreamedJSONObject();
		imageObject.put("i", imageDescriptor.getDNAURI());
		// "p" is always written as an empty string, unlike the fields compared against defaults.
		imageObject.put("p", "",false);
		imageObject.put("w", Integer.valueOf(imageDescriptor.getWidth()));
		imageObject.put("h", Integer.valueOf(imageDescriptor.getHeight()));
		return imageObject;
	}

	/**
	 * Each non-null property becomes {i: name, p: kind, v: value}, with kind 0 for color, 1 for
	 * font, 2 for border, 3 for image and 4 for cursor. Null properties are skipped. A value of
	 * any other type keeps only its "i" key. The order follows the property-name iterator, and
	 * toString wraps the returned list in a StreamedJSONArray.
	 */
	public static List cssStylesToJsonObjects(final CssStyles cssStyles) throws JSONException{
		final List styleList = new ArrayList();
		final Iterator<String> idIt = cssStyles.iteratorPropertyName();
		while(idIt.hasNext()){
			final String id = idIt.next();
			final Object styleValue = cssStyles.getProperty(id);
			if(styleValue==null) continue;
			final StreamedJSONObject jsonObject = JSONFactory.createStreamedJSONObject();
			styleList.add(jsonObject);
			jsonObject.put("i", id, false);
			if(styleValue instanceof Color){
				jsonObject.put("p", Integer.valueOf(0));
				jsonObject.put("v", Integer.valueOf(((Color)styleValue).getColor()));
			}
			if(styleValue instanceof Font){
				jsonObject.put("p", Integer.valueOf(1));
				jsonObject.put("v", fontToStreamedJsonObject((Font)styleValue));
			}
			if(styleValue instanceof CBorder){
				jsonObject.put("p", Integer.valueOf(2));
				jsonObject.put("v", cborderToJsonObject((CBorder)styleValue));
			}
			if(styleValue instanceof ImageDescriptor){
				jsonObject.put("p", Integer.valueOf(3));
				jsonObject.put("v", imageToStreamedJsonObject((ImageDescriptor)styleValue));
			}
			if(styleValue instanceof Cursor){
				jsonObject.put("p", Integer.valueOf(4));
				jsonObject.put("v", Integer.valueOf(((Cursor)styleValue).getCursor()));
			}
		}
		return styleList;
	}

	/**
	 * Comparing the name with equals relies on the default font's name being non-null. A font that
	 * matches the default in name, size and style gives {}.
	 */
	protected static StreamedJSONObject fontToStreamedJsonObject(final Font inputFont) throws JSONException{
		final StreamedJSONObject font = JSONFactory.createStreamedJSONObject();
		if(!DefaultValue.font.getName().equals(inputFont.getName()))font.put("n", inputFont.getName(), false);
		if(DefaultValue.font.getSize()!=inputFont.getSize())font.put("sz", Integer.valueOf(inputFont.getSize()));
		if(DefaultValue.font.getStyle()!=inputFont.getStyle())font.put("st", Integer.valueOf(inputFont.getStyle()));
		return font;
	}

	/**
	 * Style, color and thickness are written under st, color and tk only where they differ from
	 * the default border.
	 */
	protected static StreamedJSONObject cborderToJsonObject(final CBorder inputBorder) throws JSONException{
		final StreamedJSONObject border = JSONFactory.createStreamedJSONObject();
		if(DefaultValue.border.getStyle()!=inputBorder.getStyle())border.put("st", Integer.valueOf(inputBorder.getStyle()));
		if(DefaultValue.border.getColor()!=inputBorder.getColor())border.put("color", Integer.valueOf(inputBorder.getColor()));
		if(DefaultValue.border.getThick()!=inputBorder.getThick())border.put("tk", Integer.valueOf(inputBorder.getThick()));
		return border;
	}

	/**
	 * The result is either a full set of eight nested images under "ims" or null. There is no
	 * partial result.
	 */
	protected static StreamedJSONObject imageBorderToJsonObject(final ImageBorder inputImageBorder) throws JSONException {
		final StreamedJSONObject imageBorder = JSONFactory.createStreamedJSONObject();

		// an image border needs exactly eight images
		if (inputImageBorder.getImages() == null
				|| inputImageBorder.getImages().length != 8)
			return null;

		final StreamedJSONObject[] borderImages = new StreamedJSONObject[8];

		for(int i=0;i<inputImageBorder.getImages().length;i++){
			borderImages[i] = imageToStreamedJsonObject(inputImageBorder.getImages()[i]);
			// One null image makes the whole border null, and the object already created is
			// discarded.
			if(borderImages[i]==null) return null;
		}
		imageBorder.put("ims", borderImages);
		return imageBorder;
	}

	/**
	 * Only a non-zero x or y is written, so the origin gives {}.
	 */
	protected static StreamedJSONObject pointToStreamedJsonObject(final Point inputPoint) throws JSONException{
		final StreamedJSONObject point = JSONFactory.createStreamedJSONObject();
		if(DefaultValue.point.x!=inputPoint.x)point.put("x", Integer.valueOf(inputPoint.x));
		if(DefaultValue.point.y!=inputPoint.y)point.put("y", Integer.valueOf(inputPoint.y));
		return point;
	}

	/**
	 * This repeats the single-point rule inline for each point and appends one object per point in
	 * order. An empty input gives [].
	 */
	protected static StreamedJSONArray pointArrayToStreamedJsonArray(final Point[] inputPoints) throws JSONException{
		final StreamedJSONArray points = new StreamedJSONArray();

		for(final Point inputPoint : inputPoints){
			final StreamedJSONObject point = JSONFactory.createStreamedJSONObject();
			if(DefaultValue.point.x!=inputPoint.x)point.put("x", Integer.valueOf(inputPoint.x));
			if(DefaultValue.point.y!=inputPoint.y)point.put("y", Integer.valueOf(inputPoint.y));
			points.put(point);
		}
		return points;
	}

	/**
	 * Each rectangle is reduced to its non-zero fields in the same way as
	 * rectangleToStreamedJsonObject, and order is kept.
	 */
	protected static StreamedJSONArray rectangleArrayToStreamedJsonArray(final Rectangle[] inputRectangles) throws JSONException{
		final StreamedJSONArray rectangles = new StreamedJSONArray();

		for(final Rectangle inputRectangle : inputRectangles){
			final StreamedJSONObject rectangle = JSONFactory.createStreamedJSONObject();
			if(DefaultValue.rectangle.x!=inputRectangle.x)rectangle.put("x", Integer.valueOf(inputRectangle.x));
			if(DefaultValue.rectangle.y!=inputRectangle.y)rectangle.put("y", Integer.valueOf(inputRectangle.y));
			if(DefaultValue.rectangle.width!=inputRectangle.width)rectangle.put("w", Integer.valueOf(inputRectangle.width));
			if(DefaultValue.rectangle.height!=inputRectangle.height)rectangle.put("h", Integer.valueOf(inputRectangle.height));
			rectangles.put(rectangle);
		}
		return rectangles;
	}

	/**
	 * Each added script becomes {i: id, p: type, v: script}. Both return paths hand back the same
	 * array, so no scripts gives [].
	 */
	protected static StreamedJSONArray ClientScriptManagerToStreamedJsonObject(final ClientScriptManager inputScriptManager) throws JSONException {
		final StreamedJSONArray descriptors = new StreamedJSONArray();
		final ClientScriptDescriptor[] allScripts = inputScriptManager.getAddedScripts();

		if(allScripts.length>0){
			for(final ClientScriptDescriptor scriptDescriptor:allScripts){
				final StreamedJSONObject descriptor = JSONFactory.createStreamedJSONObject();

				descriptor.put("i", scriptDescriptor.getId(),false);
				descriptor.put("p", scriptDescriptor.getType(),false);
				descriptor.put("v", scriptDescriptor.getScript());

				descriptors.put(descriptor);
			}
			return descriptors;
		}
		return descriptors;
	}
}
