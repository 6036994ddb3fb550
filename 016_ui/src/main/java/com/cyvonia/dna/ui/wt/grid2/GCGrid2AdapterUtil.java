/*
 * Converts a Grid2Element's data into serializable transfer objects for a rectangle of cells, rows
 * or columns. getCellInfo walks the requested range row by row and builds a CellData for each
 * position from two sources: the GridCellData in Grid2Data and the GridCell in the GridModel. Each
 * cell's style comes from getStyleData, which treats cells in row 0 or column 0 one way and all
 * other cells another way. Only the second kind falls back to GridDefaultSetting and to CSS class
 * definitions looked up through the current Display. Small switch helpers turn stored integer
 * codes into IStyleData enums, and intToHtmlColor formats every color. All methods are static and
 * share no state.
 */
package com.cyvonia.dna.ui.wt.grid2;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.CssStyles;
import com.cyvonia.dna.ui.wt.graphics.CssStylesDefine;
import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2CellField;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2Data;
import com.cyvonia.dna.ui.wt.grid2.grid2data.Grid2FieldList;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellData;
import com.cyvonia.dna.ui.wt.grid2.grid2data.GridCellStyleData;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xg.grid.serialize.AbstractStyleData;
import com.cyvonia.xg.grid.serialize.CellData;
import com.cyvonia.xg.grid.serialize.CellField;
import com.cyvonia.xg.grid.serialize.CleanStyleData;
import com.cyvonia.xg.grid.serialize.ColInfo;
import com.cyvonia.xg.grid.serialize.IStyleData;
import com.cyvonia.xg.grid.serialize.RowInfo;
import com.cyvonia.xg.grid.serialize.StyleData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCGrid2AdapterUtil {

	/**
	 * 根据数据生成单元格信息数组
	 * 
	 * @param element
	 *            表格元素
	 * @param startCol
	 *            开始列
	 * @param colCount
	 *            列数
	 * @param startRow
	 *            开始行
	 * @param rowCount
	 *            行数
	 * @return 单元格信息列表（二维数组）
	 */
	public static List<List<CellData>> getCellInfo(Grid2Element element, int startCol,
			int colCount, int startRow, int rowCount) {
		// The result holds one inner list per row and one CellData per column, in row-major order,
		// covering startRow to startRow+rowCount-1 and startCol to startCol+colCount-1. For
		// example, startRow 2 with rowCount 3 gives rows 2, 3 and 4. A count of zero or less gives
		// no rows or columns.
		Grid2Data grid2Data = element.getGrid2Data();
		GridModel model = element.getGridModel();
		int endRow = startRow + rowCount;
		int endCol = startCol + colCount;
		List<List<CellData>> cellInfo = new ArrayList<List<CellData>>();
		for (int row = startRow; row < endRow; row++) {
			List<CellData> cellRowData = new ArrayList<CellData>();
			for (int col = startCol; col < endCol; col++) {
				CellData cellData = new CellData();
				GridCellData grid2CellData = grid2Data.getGridCellData(col, row);
				// gridCell is dereferenced below without a null check, so the model must hold a
				// cell at every requested position.
				GridCell gridCell = model.getAbsoluteGridCell(col, row);
				
				// Only an exact tree style of 32 makes the cell checkable; other values, even ones
				// sharing bits with 32, do not.
				cellData.setCheckable(grid2CellData.getTreeStyle() == 32);
				cellData.setChecked(grid2CellData.getChecked());

				// Extra client-side keys ("userData", "fi", "gcFace", "gct") are gathered here and
				// stored as a JSON string at the end. A cell with none of them still gets an empty
				// object string rather than null.
				JSONObject clientData = new JSONObject();
				if (gridCell.getClientData() != null ) {
					try {
						clientData.put("userData", gridCell.getClientData());
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				// Only the formatter's id is sent under "fi", not the formatter itself.
				if (gridCell.getFormatter() != null) {
					try {
						clientData.put("fi", gridCell.getFormatterID());
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				cellData.setColIndex(grid2CellData.getColIndex());
				cellData.setDepth(grid2CellData.getLayer());

				Grid2CellEditor cellEditor = gridCell.getEditor();
				// A cell without an editor gets an empty editor id instead of null.
				cellData.setEditorId(cellEditor == null ? "" : cellEditor.getControlEid());
				// A face of 0 is left out of clientData, so the client only sees non-zero faces.
				if (cellEditor != null && cellEditor.getFace() != 0) {
					try {
						clientData.put("gcFace", cellEditor.getFace());
					} catch (JSONException e) {
						LogUtil.log(e);
					}
				}
				// A cell enters tree mode when it has a layer above 0 or a content provider, but
				// only the content provider makes it expandable.
				if (grid2CellData.getLayer() > 0 || grid2CellData.getCellData("contentProvider") != null) {
					cellData.setCellMode(CellData.CellMode.TREE);
					if (grid2CellData.getCellData("contentProvider") != null){
						cellData.setExpandable(true);
						if (grid2CellData.isExpended()){
							cellData.setExpanded(true);
						}else{
							cellData.setExpanded(false);
						}
					}
				}
				//设置控件模式
				Grid2CellControl control = (Grid2CellControl)grid2CellData.getCellData("control");
				// This check runs after the tree check, so a cell that meets both conditions ends
				// in CONTROL mode.
				if (control != null){
					cellData.setCellMode(CellData.CellMode.CONTROL);
				}
				// The expanded flag is copied from the data for every cell, not just tree cells.
				cellData.setExpanded(grid2CellData.isExpended());
				cellData.setMerged(grid2CellData.isMerged());
				Point mPoint = grid2CellData.getMergeInfo();
				CellData.Point point = null;
				// mergeInfo stays null when the data has no merge point.
				if(mPoint != null){
					point = new CellData.Point(mPoint.x, mPoint.y);
				}
				cellData.setMergeInfo(point);
				cellData.setRowIndex(grid2CellData.getRowIndex());
				String showText = grid2CellData.getShowText();
				try {
					if("html://".equals(showText)){
						clientData.put("gct", "html://");
						cellData.setShowText("");
						cellData.setHtml(grid2CellData.getEditText());
					}else if(grid2CellData.getRowIndex() == 0 || grid2CellData.getColIndex() == 0){
						cellData.setShowText(showText);
					}else{
						cellData.setShowText(("".equals(showText) || showText == null)?"":showText);
					}
				} catch (JSONException e) {
					LogUtil.log(e);
				}
				cellData.setEditText(grid2CellData.getEditText());
				// Header detection inside getStyleData uses the gridCell's own cell-data indices,
				// not the loop's row and col.
				cellData.setStyle(getStyleData(grid2CellData, gridCell, element.getDefaultSetting()));
				cellData.setTitle(grid2CellData.getTitle());
				if(grid2CellData.isTreeEnd()){
					cellData.setTreeEnd(true);
				}
				if(grid2CellData.getTreeImage() != null){
					// The tree image is sent as its DNA URI string, not as an object.
					cellData.setTreeImage(grid2CellData.getTreeImage().getDNAURI());
				}
				cellData.setClientData(clientData.toString());
				cellRowData.add(cellData);
			}
			cellInfo.add(cellRowData);
		}
		return cellInfo;
	}

	/**
	 * Header cells (the cell's own column or row index is 0) get a CleanStyleData that carries
	 * only stored properties. Every other cell gets a StyleData, where missing values fall back to
	 * the setting or to CSS. A null cell, as passed by getDefaultStyle, always takes the second
	 * branch.
	 */
	private static AbstractStyleData getStyleData(GridCellData grid2CellData, GridCell cell, GridDefaultSetting setting) {
		GridCellStyleData cellStyle = grid2CellData.getCellStyleData();
		AbstractStyleData styleData;
		if(cell != null && (cell.getCellData().getColIndex() == 0 || cell.getCellData().getRowIndex() == 0)){
			styleData = new CleanStyleData();
			// When the stored background equals this constant, no back color is set; otherwise the
			// silver-head flag takes priority over the stored color.
			if(cellStyle.getBackGroundColor() != -16777211){
				if (cellStyle.isSilverHead()) {
					styleData.setBackColor("#ece9d8");
				} else {
					styleData.setBackColor(intToHtmlColor(cellStyle.getBackGroundColor()));
				}
			}
			styleData.setBackStyle(getGCBackStyle(cellStyle.getBackGroundStyle()));
			// A border color is sent only when it is non-negative and differs from this constant;
			// otherwise header cells carry no border color.
			if(cellStyle.getBottomBorderColor() >= 0 && cellStyle.getBottomBorderColor() != 8421504){
				styleData.setBottomBorderColor(intToHtmlColor(cellStyle.getBottomBorderColor()));
			}
			styleData.setBottomBorderStyle(getGCBorderStyle(cellStyle.getBottomBorderStyle()));
			styleData.setFontName(cellStyle.getFontName());
			styleData.setFontSize(cellStyle.getFontSize());
			// Font style bits are tested independently. For example, 0x1A (16+8+2) gives bold text
			// with BOTH decorations, and 6 gives bold italic.
			int fStyle = cellStyle.getFontStyle();
			if((fStyle & 4) != 0){
				styleData.setFontItalic(true);
			}
			if((fStyle & 2) != 0){
				styleData.setFontBold(true);
			}
			if((fStyle & 8) != 0 && (fStyle & 0x10) != 0){
				styleData.setDecoration(IStyleData.Decoration.BOTH);
			}else if((fStyle & 8) != 0){
				styleData.setDecoration(IStyleData.Decoration.UNDERLINE);
			}else if((fStyle & 0x10) != 0){
				styleData.setDecoration(IStyleData.Decoration.STRIKE_OUT);
			}
			// Header cells always send their stored foreground color and have no fallback.
			styleData.setFontColor(intToHtmlColor(cellStyle.getForeGroundColor()));
			if(cellStyle.getRightBorderColor() >= 0 && cellStyle.getRightBorderColor() != 8421504){
				styleData.setRightBorderColor(intToHtmlColor(cellStyle.getRightBorderColor()));
			}
			styleData.setRightBorderStyle(getGCBorderStyle(cellStyle.getRightBorderStyle()));
			if(cellStyle.getBackImage() != null){
				styleData.setBackImage(cellStyle.getBackImage().getDNAURI());
				styleData.setBackImagestyle(getGCBackImageStyle(cellStyle.getBackgroundImageStyle()));
			}
			// A value of -1 means no image position was stored, so that property stays unset.
			if(cellStyle.getHorizon() != -1){
				styleData.setBackImageHorizion(getBaciImageLoaction(cellStyle.getHorizon()));
			}
			if(cellStyle.getVectical() != -1){
				styleData.setBackImageVertical(getBaciImageLoaction(cellStyle.getVectical()));
			}
		}else{
			styleData = new StyleData();
			if(cellStyle.getBackGroundColor() != -16777211){
				if (cellStyle.isSilverHead()) {
					styleData.setBackColor("#ece9d8");
				} else if(cellStyle.getBackGroundColor() > 0){
					styleData.setBackColor(intToHtmlColor(cellStyle.getBackGroundColor()));
				}
			}else{
				int color = setting.getDefaultCellBackColor();
				// The setting's default back color is used only when it is 0 or above.
				if(color >= 0){
					styleData.setBackColor(intToHtmlColor(color));
				}
			}
			styleData.setPadding(2, 2, 0, 2);		//设置默认的单元格内边距
			styleData.setBackStyle(getGCBackStyle(cellStyle.getBackGroundStyle()));
			if(cellStyle.getBackImage() != null){
				styleData.setBackImage(cellStyle.getBackImage().getDNAURI());
				styleData.setBackImagestyle(getGCBackImageStyle(cellStyle.getBackgroundImageStyle()));
			}
			if(cellStyle.getHorizon().intValue() != -1){
				styleData.setBackImageHorizion(getBaciImageLoaction(cellStyle.getHorizon()));
			}
			if(cellStyle.getVectical().intValue() != -1){
				styleData.setBackImageVertical(getBaciImageLoaction(cellStyle.getVectical()));
			}
			// Border colors go through a three-level fallback: first the cell, then the setting,
			// then CSS. See getBottomBorderColor.
			styleData.setBottomBorderColor(getBottomBorderColor(grid2CellData, setting));
			GridEnums.BorderStyle bSettingStyle = setting.getDefaultCellBorderStyle();
			int bStyleInt = cellStyle.getBottomBorderStyle();
			// An Auto border style is replaced by the setting's default. If the setting has none,
			// the bottom border style stays unset.
			if(bStyleInt == GridEnums.getIntValue(GridEnums.BorderStyle.Auto)){
				if(bSettingStyle != null){
					styleData.setBottomBorderStyle(getGCBorderStyle(GridEnums.getIntValue(bSettingStyle)));					
				}
			}else{
				styleData.setBottomBorderStyle(getGCBorderStyle(bStyleInt));
			}

			styleData.setColSpan(cellStyle.getColSpan());
			styleData.setEditable(cellStyle.isEditable());
			styleData.setFitFontSize(cellStyle.isFitFontSize());
			styleData.setFontName(cellStyle.getFontName());
			styleData.setFontSize(cellStyle.getFontSize());
			
			//字体样式位：4 斜体，2 粗体，8 下划线，0x10 删除线
			int fontStyle = cellStyle.getFontStyle();
			if((fontStyle & 4) != 0){
				styleData.setFontItalic(true);
			}
			if((fontStyle & 2) != 0){
				styleData.setFontBold(true);
			}
			if((fontStyle & 8) != 0 && (fontStyle & 0x10) != 0){
				styleData.setDecoration(IStyleData.Decoration.BOTH);
			}else if((fontStyle & 8) != 0){
				styleData.setDecoration(IStyleData.Decoration.UNDERLINE);
			}else if((fontStyle & 0x10) != 0){
				styleData.setDecoration(IStyleData.Decoration.STRIKE_OUT);
			}
			// The foreground color falls back to the setting's default only on this constant, and
			// only when that default is above 0.
			if(cellStyle.getForeGroundColor() != -16777211){
				styleData.setFontColor(intToHtmlColor(cellStyle.getForeGroundColor()));
			}else{
				int fontColor = setting.getDefaultCellForeColor();
				if(fontColor > 0){
					styleData.setFontColor(intToHtmlColor(fontColor));
				}
			}
			// Gradient colors are nullable Integers and are converted only when present.
			if(cellStyle.getGradientColor1() != null){
				styleData.setGradientColor1(intToHtmlColor(cellStyle.getGradientColor1()));
			}
			if(cellStyle.getGradientColor2() != null){
				styleData.setGradientColor2(intToHtmlColor(cellStyle.getGradientColor2()));
			}
			styleData.setGradientDirection(getGCGradientDirection(cellStyle.getGradientDirection()));
			int hAlign = cellStyle.getHorzAlign();
			// Auto horizontal alignment defers to the setting, and stays unset when the setting
			// gives no alignment.
			if(hAlign != GridEnums.getIntValue(GridEnums.TextAlignment.Auto)){
				styleData.setHorzAlign(getGCAlign(hAlign));
			}else{
				GridEnums.TextAlignment textAlign = setting.getDefaultTextHAlign();
				if(textAlign != null){
					styleData.setHorzAlign(getGCAlign(GridEnums.getIntValue(textAlign)));
				}
			}
			styleData.setIndentPx(cellStyle.getIndent());
			// Body cells are always marked multi-line, whatever their stored style says.
			styleData.setMultiLine(true);
			styleData.setRightBorderColor(getRightBorderColor(grid2CellData, setting));
			GridEnums.BorderStyle rSettingStyle = setting.getDefaultCellBorderStyle();
			int rStyleInt = cellStyle.getRightBorderStyle();
			if(rStyleInt == GridEnums.getIntValue(GridEnums.BorderStyle.Auto)){
				if(rSettingStyle != null){
					styleData.setRightBorderStyle(getGCBorderStyle(GridEnums.getIntValue(rSettingStyle)));
				}
			}else{
				styleData.setRightBorderStyle(getGCBorderStyle(rStyleInt));
			}
			styleData.setRowSpan(cellStyle.getRowSpan());
			styleData.setSelectable(cellStyle.isSelectable());
			int vAlign = cellStyle.getVertAlign();
			if(vAlign != GridEnums.getIntValue(GridEnums.TextAlignment.Auto)){
				styleData.setVertAlign(getGCAlign(vAlign));
			}else{
				GridEnums.TextAlignment textAlign = setting.getDefaultTextHAlign();
				if(textAlign != null){
					styleData.setVertAlign(getGCAlign(GridEnums.getIntValue(textAlign)));
				}			
			}
			
			// Vertical text and line wrapping are on if either the cell or the setting turns them
			// on.
			styleData.setVertText(cellStyle.isVertText() ? true : setting.isDefaultCellVertText());
			styleData.setWrapLine(cellStyle.isWrapLine() ? true : setting.isDefaultCellWrapLine());
		}
		return styleData;
	}

	/**
	 * The codes are 0 FORE, 1 CENTER and 2 BACK; any other value stays FORE. The Integer is
	 * unboxed by the switch, so it must not be null.
	 */
	private static IStyleData.BackImageLocation getBaciImageLoaction(Integer horizon) {
		IStyleData.BackImageLocation location = IStyleData.BackImageLocation.FORE;
		switch(horizon){
			case 0:
				location = IStyleData.BackImageLocation.FORE;
				break;
			case 1:
				location = IStyleData.BackImageLocation.CENTER;
				break;
			case 2:
				location = IStyleData.BackImageLocation.BACK;
				break;
		}
		return location;
	}


	/**
	 * The color is resolved in three steps. First comes the cell's own color, when it is
	 * non-negative and not the excluded constant. Next comes the setting's default, when it is
	 * above 0. Last comes the "border-color" of CSS class "gridgc_gridcell". For example, a stored
	 * color of 8421504 with a setting default of 0 ends at the CSS value.
	 */
	private static String getBottomBorderColor(GridCellData grid2CellData, GridDefaultSetting setting) {
		GridCellStyleData cellStyle = grid2CellData.getCellStyleData();
		int color = -1;
		if(cellStyle.getBottomBorderColor() >= 0 && cellStyle.getBottomBorderColor() != 8421504){
			color = cellStyle.getBottomBorderColor();
		}else if(setting.getDefaultCellBorderColor() > 0){
			color = setting.getDefaultCellBorderColor();
		}else{
			Color c = (Color) getStyleFromCssDefine("gridgc_gridcell", "border-color");
			color = c.getColor();
		}
		return intToHtmlColor(color);
	}


	/**
	 * This uses the same three-step fallback as getBottomBorderColor, applied to the right border.
	 */
	private static String getRightBorderColor(GridCellData grid2CellData, GridDefaultSetting setting) {
		GridCellStyleData cellStyle = grid2CellData.getCellStyleData();
		int color = -1;
		if(cellStyle.getRightBorderColor() >= 0 && cellStyle.getRightBorderColor() != 8421504){
			color = cellStyle.getRightBorderColor();
		}else if(setting.getDefaultCellBorderColor() > 0){
			color = setting.getDefaultCellBorderColor();
		}else{
			Color c = (Color) getStyleFromCssDefine("gridgc_gridcell", "border-color");
			color = c.getColor();
		}
		return intToHtmlColor(color);
	}

	public static Object getStyleFromCssDefine(String className, String styleName) {
		// The class definition is looked up on the current Display's container. The result is null
		// when the class or its style set is missing, and callers cast it without checking.
		CssStylesDefine value = Display.getCurrent().getDisplayContainer().getCssStylesDefine(className);
		if (value != null) {
			CssStyles css = value.getValue();
			if (css != null) {
				return css.getProperty(CssStyles.getCssStyleName(styleName, ""));
			}
		}
		return null;
	}

	/**
	 * A null or unknown code gives VERTI, and only 1 gives HORIZ.
	 */
	private static IStyleData.Direction getGCGradientDirection(Integer gradientDirection) {
		IStyleData.Direction direction = IStyleData.Direction.VERTI;
		if(gradientDirection != null){
			switch(gradientDirection){
				case 0:
					direction = IStyleData.Direction.VERTI;
					break;
				case 1:
					direction = IStyleData.Direction.HORIZ;
					break;
			}				
		}
		return direction;
	}

	private static IStyleData.BackStyle getGCBackStyle(int backGroundStyle) {
		//单元格的样式只支持 FILL 模式
		return IStyleData.BackStyle.FILL;
	}

	/**
	 * The codes are 0 POSITION, 1 REPEAT and 2 STRETCH; any other code falls back to POSITION.
	 */
	private static IStyleData.BackImageStyle getGCBackImageStyle(int backImageStyle) {
		IStyleData.BackImageStyle style = IStyleData.BackImageStyle.POSITION;
		switch(backImageStyle){
			case 0:
				style = IStyleData.BackImageStyle.POSITION;
				break;
			case 1:
				style = IStyleData.BackImageStyle.REPEAT;
				break;
			case 2:
				style = IStyleData.BackImageStyle.STRETCH;
				break;
		}
		return style;
	}

	/**
	 * This serves both horizontal and vertical alignment: 0 AUTO, 1 FORE, 2 BACK, 3 CENTER, and
	 * anything else AUTO.
	 */
	private static IStyleData.Align getGCAlign(int vertAlign) {
		IStyleData.Align align = IStyleData.Align.AUTO;
		switch(vertAlign){
			case 0:					
				align = IStyleData.Align.AUTO;
				break;
			case 1:
				align = IStyleData.Align.FORE;
				break;
			case 2:
				align = IStyleData.Align.BACK;
				break;
			case 3:
				align = IStyleData.Align.CENTER;
				break;
		}
		return align;
	}

	/**
	 * Codes 0 and 2 map to SOLID, 1 to NONE, 3, 4, 11 and 12 to DASH, and 10 to DOUBLE. Any
	 * unlisted code falls back to SOLID.
	 */
	private static IStyleData.BorderStyle getGCBorderStyle(int borderStyle) {
		IStyleData.BorderStyle style = IStyleData.BorderStyle.SOLID;
		switch(borderStyle){
			case 0:					
				style = IStyleData.BorderStyle.SOLID;
				break;
			case 1:
				style = IStyleData.BorderStyle.NONE;
				break;
			case 2:
				style = IStyleData.BorderStyle.SOLID;
				break;
			case 3:
			case 4:
			case 11:
			case 12:
				style = IStyleData.BorderStyle.DASH;
				break;
			case 10:
				style = IStyleData.BorderStyle.DOUBLE;
				break;
		}
		return style;
	}

	/**
	 * 根据数据生成表格信息数组
	 * 
	 * @param element
	 *            表格元素
	 * @param startRow
	 *            开始行
	 * @param rowCount
	 *            行数
	 * @return 表格信息列表（一维数组）
	 */
	public static List<RowInfo> getRowInfo(Grid2Element element, int startRow, int rowCount) {
		// There is one RowInfo per requested row. A row background of 0 or below is left unset
		// rather than sent as black.
		List<RowInfo> rows = new ArrayList<RowInfo>();
		Grid2Data grid2Data = element.getGrid2Data();
		int endRow = startRow + rowCount;
		for (int row = startRow; row < endRow; row++) {
			RowInfo rowInfo = new RowInfo();
			rowInfo.setAuto(grid2Data.isRowAutoHeight(row));
			rowInfo.setHidden(grid2Data.isRowHidden(row));
			rowInfo.setSize(grid2Data.getRowHeight(row));
			if(grid2Data.getRowBackgroundColor(row) > 0){
				rowInfo.setColor(intToHtmlColor(grid2Data.getRowBackgroundColor(row)));
			}
			rows.add(rowInfo);
		}
		return rows;
	}
	
	/**
	 * 获取单元格合并信息
	 * 
	 * @param grid2Data
	 */
	public static List<CellField> getMergeCells(Grid2Data grid2Data) {
		// Each merge rectangle's four bounds are copied into a CellField, keeping the order of the
		// merge list.
		List<CellField> list = new ArrayList<CellField>();
		Grid2FieldList mergeRects = grid2Data.merges();
		for (int i = 0; i < mergeRects.count(); i++) {
			Grid2CellField field = mergeRects.get(i);
			CellField celF = new CellField();
			celF.left = field.left;
			celF.top = field.top;
			celF.right = field.right;
			celF.bottom = field.bottom;
			list.add(celF);
		}
		return list;
	}

	/**
	 * 据数据生成表格信息数组
	 * 
	 * @param element
	 *            表格元素
	 * @param startCol
	 *            开始列
	 * @param colCount
	 *            列数
	 * @return 表格信息列表（一维数组）
	 */
	public static List<ColInfo> getColInfo(Grid2Element element, int startCol,
			int colCount) {
		// There is one ColInfo per requested column, copying the auto-width, grab, hidden and
		// width values.
		List<ColInfo> cols = new ArrayList<ColInfo>();
		Grid2Data grid2Data = element.getGrid2Data();
		int endCol = startCol + colCount;
		for (int col = startCol; col < endCol; col++) {
			ColInfo colInfo = new ColInfo();
			colInfo.setAuto(grid2Data.isColumnAutoWidth(col));
			colInfo.setGrab(grid2Data.getColumnGrab(col));
			colInfo.setHidden(grid2Data.isColumnHidden(col));
			colInfo.setSize(grid2Data.getColumnWidth(col));
			cols.add(colInfo);
		}
		return cols;
	}

	public static String intToHtmlColor(int i) {
		StringBuilder sb = new StringBuilder();
		sb.append('#');
		// Integer.toHexString writes two's-complement digits for negative values. The pad then
		// left-fills short values with zeros, so 255 becomes "ff" and then "#0000ff".
		String hexString = Integer.toHexString(i);
		sb.append(StringUtils.leftPad(hexString, 6, "0"));
		return sb.toString();
	}

	public static StyleData getDefaultStyle(Grid2Element element) {
		// A fresh 1,1 cell data, a null cell and a new setting force the body branch, which always
		// builds a StyleData, so the cast holds.
		return (StyleData) getStyleData(new GridCellData(1, 1), null, new GridDefaultSetting());
	}

	public static StyleData getHeaderStyle(Grid2Element element) {
		StyleData styleData = new StyleData();
		styleData.setHorzAlign(IStyleData.Align.CENTER);
		// Header colors come from CSS class "gridgc_title". Its border-color is used for both the
		// bottom and right borders.
		Color c = (Color) getStyleFromCssDefine("gridgc_title", "background");
		styleData.setBackColor(intToHtmlColor(c.getColor()));
		c = (Color) getStyleFromCssDefine("gridgc_title", "border-color");
		styleData.setBottomBorderColor(intToHtmlColor(c.getColor()));
		styleData.setRightBorderColor(intToHtmlColor(c.getColor()));
		return styleData;
	}
}
