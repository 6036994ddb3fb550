/*
 * Converts the in-memory model of a GridElement into serialization objects (CellData, RowInfo,
 * ColInfo, CellField and style data) that describe a client-side grid. getCellInfo walks a
 * rectangular window of cells. For each cell it combines data from the cell accessor (client data,
 * formatter, editor, texts) with GridCell properties, and it hands styling to getStyleData.
 * getStyleData treats row 0 and column 0 as header cells and all other cells as body cells; body
 * cells fall back to GridDefaultSetting and CSS definitions for values they leave unset. Colors
 * become hex strings through intToHtmlColor, and CSS lookups depend on the current Display.
 */
package com.cyvonia.dna.ui.wt.grid;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.grid.internal.GridCellAddedData;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.grid.GridCell;
import com.cyvonia.grid.GridData;
import com.cyvonia.grid.GridFieldList;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xg.grid.serialize.AbstractStyleData;
import com.cyvonia.xg.grid.serialize.CellData;
import com.cyvonia.xg.grid.serialize.CellField;
import com.cyvonia.xg.grid.serialize.CleanStyleData;
import com.cyvonia.xg.grid.serialize.ColInfo;
import com.cyvonia.xg.grid.serialize.IStyleData;
import com.cyvonia.xg.grid.serialize.IStyleData.Align;
import com.cyvonia.xg.grid.serialize.IStyleData.BackImageLocation;
import com.cyvonia.xg.grid.serialize.IStyleData.BackStyle;
import com.cyvonia.xg.grid.serialize.IStyleData.BorderStyle;
import com.cyvonia.xg.grid.serialize.IStyleData.Decoration;
import com.cyvonia.xg.grid.serialize.RowInfo;
import com.cyvonia.xg.grid.serialize.StyleData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCGridAdapterUtil {

	/**
	 * 获取grid网格中的cell的信息
	 * 
	 * @param element
	 *            GridElement 网格
	 * @param colStart
	 *            int 列起点
	 * @param colCount
	 *            int 列数
	 * @param rowStart
	 *            int 行起点
	 * @param rowCount
	 *            int 行数
	 * @return List[List[CellData]]
	 */
	public static List<List<CellData>> getCellInfo(GridElement element,
			int colStart, int colCount, int rowStart, int rowCount) {

		// Every cell is read from two sources. The accessor supplies client data, formatter,
		// editor and texts, and the GridCell supplies the script, merge identity and style
		// properties.
		GridData gridData = element.getGridData();
		GridDataAccessor gda = element.getGrid().getGridDataAccessor();
		// The end bounds are exclusive. For example, rowStart 1 with rowCount 3 visits rows 1, 2
		// and 3.
		int rowEnd = rowStart + rowCount;
		int colEnd = colStart + colCount;
		List<List<CellData>> cells = new ArrayList<List<CellData>>();
		// The MergeUtil is built once from the grid's merge list and is shared by every cell in
		// the window.
		MergeUtil mergeUtil = new MergeUtil(gridData.merges());
		for (int i = rowStart; i < rowEnd; i++) {
			List<CellData> row = new ArrayList<CellData>();
			for (int j = colStart; j < colEnd; j++) {
				CellData cellInfo = new CellData();
				// Accessors and cells are addressed as (column, row), so j comes before i.
				GridCellDataAccessor cellAccessor = gda
						.getGridCellDataAccessor(j, i);
				GridCell cellData = gridData.getCell(j, i);
				
				// Collects the keys userData, fi, gcFace and gct, and is stored on the CellData as
				// a JSON string at the end of the cell.
				JSONObject clientData = new JSONObject();
				//解析并保存客户端数据
				if (cellAccessor.getClientData() != null) {
					try {
						clientData.put("userData",
								cellAccessor.getClientData());
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				//解析并保存格式类型
				if (cellAccessor.getFormatter() != null) {
					try {
						// The formatter id is read from the cell's script, not from the accessor.
						// A script that fails to parse as GridCellAddedData is dropped without
						// logging, so no "fi" key is written.
						GridCellAddedData data = null;
						String addDataStr = cellData.getScript();
						if (addDataStr != null) {
							try {
								data = new GridCellAddedData(addDataStr);
							} catch (JSONException e) {
								data = null;
							}
						}
						if (data != null) {
							String formatterId = data.getFormatter();
							clientData.put("fi", formatterId);
						}
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				cellInfo.setColIndex(j);
				//解析并保存编辑器标识及外观
				GridCellEditor editor = cellAccessor.getEidtor();
				// A missing editor is sent as an empty id rather than null.
				cellInfo.setEditorId(editor == null ? "" : editor.getControlEid());
				// gcFace is written only for a nonzero face, so a face of 0 adds no key.
				if(editor!=null && editor.getFace()!=0){
					try {
						clientData.put("gcFace",editor.getFace());
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				//判断是否是合并单元格
				cellInfo.setMerged(mergeUtil.isMerged(cellData));
				//获取合并单元格的信息
				Point mergeInfo = mergeUtil.getMergeInfo(cellData);
				CellData.Point point = null;
				if (mergeInfo != null) {
					// Copies the merge point into the serialization Point type. Cells with no
					// merge info keep a null point.
					point = new CellData.Point(mergeInfo.x, mergeInfo.y);
				}
				cellInfo.setMergeInfo(point);
				cellInfo.setRowIndex(i);
				//保存单元格用于显示和编辑的文本
				String st = cellAccessor.getShowText();
				try {
					//判断是否是背景图片模式的单元格，确定是否清空显示文本
					if("image://".equals(st)){
						clientData.put("gct", "image://");
						cellInfo.setShowText("");
					}else if("html://".equals(st)){
						clientData.put("gct", "html://");
						cellInfo.setShowText("");
					}else{
						//标题行列直接使用原显示值
						if (i == 0 || j == 0) {
							cellInfo.setShowText(st);
						} else {
							if (!"".equals(st) && st != null) {
								cellInfo.setShowText(st);
							}else{
								cellInfo.setShowText("");
							}
						}
					}
				} catch (JSONException e) {
					LogUtil.log(e);
				}
				
				// The edit text must be set before the html check that follows, because that check
				// copies it.
				cellInfo.setEditText(cellAccessor.getEditText());
				//如果是html模式，则以编辑文本作为html内容
				try {
					// Reads the "gct" marker written above. An HTML cell's content is therefore
					// its edit text, not its show text.
					if(clientData.has("gct") && "html://".equals(clientData.get("gct"))){
						cellInfo.setHtml(cellInfo.getEditText());
					}
				} catch (JSONException e) {
					LogUtil.log(e);
				}
				//获取并保存样式
				cellInfo.setStyle(getStyleData(cellData,element.getDefaultSetting()));
				cellInfo.setClientData(clientData.toString());
				row.add(cellInfo);
			}
			cells.add(row);
		}
		return cells;
	}

	//根据单元格是否为标题行列，获取样式数据
	private static AbstractStyleData getStyleData(GridCell cell,GridDefaultSetting setting) {
		AbstractStyleData style;
		//判断是否是标题行标题列
		if(cell.getRowNum()==0||cell.getColNum()==0){
			style = new CleanStyleData();
			// Back color is written only when it is neither of the two values tested here.
			// Otherwise the property stays unset.
			if(cell.getBackColor()!=-16777211 && cell.getBackColor()!=-16777201){
				style.setBackColor(intToHtmlColor(cell.getBackColor()));
			}
			
			// Border colors must be non-negative and differ from 8421504 to be written.
			if(cell.getBEdgeColor()>=0 && cell.getBEdgeColor()!=8421504){
				style.setBottomBorderColor(intToHtmlColor(cell.getBEdgeColor()));
			}
			// Border style is always written for headers. The cell's integer code is first mapped
			// to a GridEnums value and then to a serialized style.
			style.setBottomBorderStyle(getGCBorderStyle(GridEnums.getEnumValue(GridEnums.BorderStyle.class,
					cell.getBEdgeStyle())));
			style.setFontName(cell.getFontName());
			style.setFontSize(cell.getFontSize());
			style.setFontItalic(cell.getFontItalic());
			style.setFontBold(cell.getFontBold());
			// Strike-out plus underline gives BOTH. A cell with neither sets no decoration.
			if (cell.getFontStrikeOut() && cell.getFontUnderLine()) {
				style.setDecoration(Decoration.BOTH);
			} else if (cell.getFontUnderLine()) {
				style.setDecoration(Decoration.UNDERLINE);
			} else if (cell.getFontStrikeOut()) {
				style.setDecoration(Decoration.STRIKE_OUT);
			}
			if(cell.getFontColor()!=-16777211){
				style.setFontColor(intToHtmlColor(cell.getFontColor()));
			}
			
			if(cell.getREdgeColor()>=0 && cell.getREdgeColor()!=8421504){
				style.setRightBorderColor(intToHtmlColor(cell.getREdgeColor()));
			}
			style.setRightBorderStyle(getGCBorderStyle(GridEnums.getEnumValue(GridEnums.BorderStyle.class,
					cell.getREdgeStyle())));
			
			// For image cells the CSS class field holds the ImageRegistry key, and the image is
			// centered in both directions.
			if("image://".equals(cell.getShowText())){
				String imageId = cell.getCssClass();//获取cell中保存的标识
				ImageDescriptor image = ImageRegistry.get(imageId);
				style.setBackImage(image.getDNAURI());
				style.setBackImageHorizion(BackImageLocation.CENTER);
				style.setBackImageVertical(BackImageLocation.CENTER);
			}
			
		}else {
			style = new StyleData();
			//判断是否是默认背景色，是则使用设置中的默认背景色填充
			if(cell.getBackColor()!=-16777211){
				if(cell.getBackColor()==-16777201){
					//系统范围转换
					style.setBackColor("#ece9d8");
				}else{
					if(cell.getBackColor()>0){
						style.setBackColor(intToHtmlColor(cell.getBackColor()));
					}
				}
			}else{
				int color = setting.getDefaultCellBackColor();
				if(color>=0){
					style.setBackColor(intToHtmlColor(color));
				}
			}
			// Every body cell gets the same fixed padding.
			style.setPadding(2, 2, 0, 2);
			
			style.setBackStyle(getGCBackStyle(GridEnums.getEnumValue(
					GridEnums.BackgroundStyle.class, cell.getBackStyle())));
			//判断图片模式，然后设置图片
			if("image://".equals(cell.getShowText())){
				String imageId = cell.getCssClass();//获取cell中保存的标识
				ImageDescriptor image = ImageRegistry.get(imageId);
				style.setBackImage(image.getDNAURI());
				style.setBackImageHorizion(BackImageLocation.CENTER);
				style.setBackImageVertical(BackImageLocation.CENTER);
			}
			// The color comes from a cascade: cell, then setting, then CSS (see
			// getBottomBorderColor).
			style.setBottomBorderColor(getBottomBorderColor(cell, setting));
			GridEnums.BorderStyle bSettingStyle = setting.getDefaultCellBorderStyle();
			int bStyleInt = cell.getBEdgeStyle();
			// A cell border style of 0 defers to the setting's default style. If the setting has
			// none, no bottom border style is written.
			if(bStyleInt==0){
				if(bSettingStyle!=null){
					style.setBottomBorderStyle(getGCBorderStyle(bSettingStyle));
				}
			}else{
				style.setBottomBorderStyle(getGCBorderStyle(GridEnums.getEnumValue(GridEnums.BorderStyle.class,
						bStyleInt)));
			}
			
			style.setColSpan(cell.getColSpan());
			style.setEditable(cell.getCanModify());
			style.setFitFontSize(cell.getFitFontSize());
			style.setFontName(cell.getFontName());
			style.setFontSize(cell.getFontSize());
			style.setFontItalic(cell.getFontItalic());
			style.setFontBold(cell.getFontBold());
			if (cell.getFontStrikeOut() && cell.getFontUnderLine()) {
				style.setDecoration(Decoration.BOTH);
			} else if (cell.getFontUnderLine()) {
				style.setDecoration(Decoration.UNDERLINE);
			} else if (cell.getFontStrikeOut()) {
				style.setDecoration(Decoration.STRIKE_OUT);
			}
			
			// Same default marker as the back color. When the setting's fore color is not
			// positive, no font color is written.
			if(cell.getFontColor()!=-16777211){
				style.setFontColor(intToHtmlColor(cell.getFontColor()));
			}else{
				int fontColor = setting.getDefaultCellForeColor();
				if(fontColor>0){
					style.setFontColor(intToHtmlColor(fontColor));
				}
			}
			
			int hAlign = cell.getHorzAlign();
			// An alignment code of 0 defers to the setting. The setting's enum is turned back into
			// an int so it can share getGCAlign.
			if(hAlign!=0){
				style.setHorzAlign(getGCAlign(hAlign));
			}else{
				GridEnums.TextAlignment textAlign = setting.getDefaultTextHAlign();
				if(textAlign!=null){
					style.setHorzAlign(getGCAlign(GridEnums.getIntValue(textAlign)));
				}
			}
			style.setIndentPx(cell.getIndent());
			// Every body cell is marked multi-line, whatever the cell says.
			style.setMultiLine(true);
			style.setRightBorderColor(getRightBorderColor(cell, setting));
			GridEnums.BorderStyle rSettingStyle = setting.getDefaultCellBorderStyle();
			int rStyleInt = cell.getREdgeStyle();
			// Mirrors the bottom border rule: 0 defers to the setting's default style.
			if(rStyleInt==0){
				if(rSettingStyle!=null){
					style.setRightBorderStyle(getGCBorderStyle(rSettingStyle));
				}
			}else{
				style.setRightBorderStyle(getGCBorderStyle(GridEnums.getEnumValue(GridEnums.BorderStyle.class,
						rStyleInt)));
			}
			style.setRowSpan(cell.getRowSpan());
			style.setSelectable(cell.getCanSelect());
			
			int vAlign = cell.getVertAlign();
			if(vAlign!=0){
				style.setVertAlign(getGCAlign(vAlign));
			}else{
				GridEnums.TextAlignment textAlign = setting.getDefaultTextVAlign();
				if(textAlign!=null){
					style.setVertAlign(getGCAlign(GridEnums.getIntValue(textAlign)));
				}
			}
			// Combined with OR, so the setting can switch vertical text or wrapping on for every
			// cell but cannot switch it off.
			style.setVertText(cell.getVertText()||setting.isDefaultCellVertText());
			style.setWrapLine(cell.getWrapLine()||setting.isDefaultCellWrapLine());
		}
		return style;
	}

	/**
	 * Picks the first usable color: the cell's own edge color (non-negative and not 8421504), then
	 * a positive setting color, then the "border-color" of CSS class "gridgc_gridcell".
	 */
	private static String getBottomBorderColor(GridCell cellData,GridDefaultSetting setting) {
		int color = -1;
		if(cellData.getBEdgeColor()>=0 && cellData.getBEdgeColor()!=8421504){
			color = cellData.getBEdgeColor();
		}else if(setting.getDefaultCellBorderColor()>0){
			color = setting.getDefaultCellBorderColor();
		}else{
			Color c = (Color) getStyleFromCssDefine("gridgc_gridcell", "border-color");
			color = c.getColor();
		}
		return intToHtmlColor(color);
	}

	/**
	 * Same cascade as getBottomBorderColor, applied to the right edge.
	 */
	private static String getRightBorderColor(GridCell cellData,GridDefaultSetting setting) {
		int color = -1;
		if(cellData.getREdgeColor()>=0 && cellData.getREdgeColor()!=8421504){
			color = cellData.getREdgeColor();
		}else if(setting.getDefaultCellBorderColor()>0){
			color = setting.getDefaultCellBorderColor();
		}else{
			Color c = (Color) getStyleFromCssDefine("gridgc_gridcell", "border-color");
			color = c.getColor();
		}
		return intToHtmlColor(color);
	}

	/**
	 * Looks up a CSS class in the current Display's container and returns one property. It returns
	 * null when the class or its styles are missing, and the callers here cast the result to
	 * Color.
	 */
	public static Object getStyleFromCssDefine(String className,String styleName){
		CssStylesDefine define = Display.getCurrent().getDisplayContainer().getCssStylesDefine(className);
		if (define != null) {
			CssStyles styles = define.getValue();
			if (styles != null) {
				return styles.getProperty(CssStyles.getCssStyleName(styleName,""));
			}
		}
		return null;
	}
	
	/**
	 * Every background style maps to FILL.
	 */
	private static BackStyle getGCBackStyle(GridEnums.BackgroundStyle backGroundStyle) {
		return BackStyle.FILL;
	}

	/**
	 * Shared by horizontal and vertical alignment: 0 gives AUTO, 1 FORE, 2 BACK, 3 CENTER, and any
	 * other code falls through to AUTO.
	 */
	private static Align getGCAlign(int vertAlign) {
		Align align = Align.AUTO;
		switch (vertAlign) {
		case 0:
			align = Align.AUTO;
			break;
		case 1:
			align = Align.FORE;
			break;
		case 2:
			align = Align.BACK;
			break;
		case 3:
			align = Align.CENTER;
			break;
		default:
			break;
		}
		return align;
	}

	/**
	 * Dash and dot variants, single or double, all become DASH. Double becomes DOUBLE, None
	 * becomes NONE, and every other style stays SOLID.
	 */
	private static BorderStyle getGCBorderStyle(GridEnums.BorderStyle borderStyle) {
		BorderStyle result = BorderStyle.SOLID;
		switch (borderStyle) {
		case None:
			result = BorderStyle.NONE;
			break;
		case SingleDash:
			result = BorderStyle.DASH;
			break;
		case SingleDot:
			result = BorderStyle.DASH;
			break;
		case Double:
			result = BorderStyle.DOUBLE;
			break;
		case DoubleDash:
			result = BorderStyle.DASH;
			break;
		case DoubleDot:
			result = BorderStyle.DASH;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 获取网格中行的信息
	 * 
	 * @param element
	 *            GridElement
	 * @param rowStart
	 *            int
	 * @param rowCount
	 *            int
	 * @return List[RowInfo]
	 */
	public static List<RowInfo> getRowInfo(GridElement element, int rowStart,
			int rowCount) {
		// Rows are read from rowStart up to rowStart + rowCount, exclusive.
		List<RowInfo> rowList = new ArrayList<RowInfo>();
		GridData gridData = element.getGridData();
		int rowEnd = rowStart + rowCount;
		for (int i = rowStart; i < rowEnd; i++) {
			RowInfo rowInfo = new RowInfo();
			rowInfo.setAuto(gridData.getRowAutoSize(i));
			// The serialized flag is hidden, so it is the negation of the model's visibility.
			rowInfo.setHidden(!gridData.getRowVisible(i));
			rowInfo.setSize(gridData.getRowHeights(i));
			rowList.add(rowInfo);
		}
		return rowList;
	}

	/**
	 * 获取合并单元格
	 * 
	 * @param gridData
	 *            GridData
	 * @return List[CellField]
	 */
	public static List<CellField> getMergeCells(GridData gridData) {
		// Copies each merge rectangle's four edges from the model's CellField into the
		// serialization CellField, in merge-list order.
		List<CellField> list = new ArrayList<CellField>();
		GridFieldList mergeRects = gridData.merges();
		for (int i = 0; i < mergeRects.count(); i++) {
			com.cyvonia.grid.CellField field = mergeRects.get(i);
			CellField cellField = new CellField();
			cellField.left = field.left;
			cellField.top = field.top;
			cellField.right = field.right;
			cellField.bottom = field.bottom;
			list.add(cellField);
		}
		return list;
	}

	/**
	 * 获取列的信息
	 * 
	 * @param element
	 *            GridElement 网格
	 * @param colStart
	 *            int 列的起点
	 * @param colCount
	 *            int 列的数量
	 * @return List[ColInfo]
	 */
	public static List<ColInfo> getColInfo(GridElement element, int colStart,
			int colCount) {
		List<ColInfo> colList = new ArrayList<ColInfo>();
		GridData gridData = element.getGridData();
		int colEnd = colStart + colCount;
		// Columns are read from colStart up to colStart + colCount, exclusive, mirroring
		// getRowInfo.
		for (int i = colStart; i < colEnd; i++) {
			ColInfo colInfo = new ColInfo();
			colInfo.setAuto(gridData.getColAutoSize(i));
			colInfo.setHidden(!gridData.getColVisible(i));
			colInfo.setSize(gridData.getColWidths(i));
			colList.add(colInfo);
		}
		return colList;
	}

	/**
	 * Left-pads the hex form to six digits and prefixes "#". For example, 255 becomes "ff", then
	 * "0000ff", then "#0000ff".
	 */
	public static String intToHtmlColor(int i) {
		return new StringBuilder("#").append(
				StringUtils.leftPad(Integer.toHexString(i), 6, "0")).toString();
	}

	public static StyleData getDefaultStyle(GridElement element) {
		// A 2x2 grid is used so that cell (1,1) lies outside row 0 and column 0. getStyleData then
		// takes the body branch, which makes the StyleData cast hold, with default settings
		// throughout.
		GridData gridData = new GridData(2, 2);
		return (StyleData) getStyleData(gridData.getCell(1, 1),new GridDefaultSetting());
	}
	
	/**
	 * Header cells are centered, and their background and border colors come from the CSS class
	 * "gridgc_title". One border color is used for both the bottom and right edges.
	 */
	public static StyleData getHeaderStyle(GridElement element){
		StyleData data = new StyleData();
		data.setHorzAlign(Align.CENTER);
		Color c = (Color) getStyleFromCssDefine("gridgc_title", "background");
		data.setBackColor(intToHtmlColor(c.getColor()));
		c = (Color) getStyleFromCssDefine("gridgc_title", "border-color");
		data.setBottomBorderColor(intToHtmlColor(c.getColor()));
		data.setRightBorderColor(intToHtmlColor(c.getColor()));
		return data;
		
	}
}
