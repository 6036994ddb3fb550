/*
 * Names the kinds of change that can be applied to one grid cell: colors, font, the four borders,
 * access flags, layout and alignment, shown and edited text, data settings, editor and formatter.
 */
package com.cyvonia.dna.ui.common.internal;

public enum GridCellUpdateType {
	  SetBackColor,
	  SetBackColorStyle,
	  SetForeColor,
	  
	  SetFont,
	  SetLeftBorderColor,
	  SetLeftBorderStyle,
	  SetTopBorderColor,
	  SetTopBorderStyle,
	  
	  SetRightBorderColor,
	  SetRightBorderStyle,
	  SetBottomBorderColor,
	  SetBottomBorderStyle,
	  
	  SetSelectable,
	  SetEditable,
	  SetWriteable,
	  SetReadable,
	  
	  SetFitFontSize,
	  SetWrapLine,
	  SetIndent,
	  SetVertAlign,

	  SetHorzAlign,
	  SetVertText,

	  SetEditText,
	  SetShowText,
	  
	  SetDataType,
	  SetDataProperty,
	  SetDataFormat,
	  SetDataFlag,
	  
	  SetHeaderSliver,
	  SetOutputKind,
	  SetMultiLine,
	  SetImeMode,
	  
	  SetEditor,
	  SetClientData,
	  SetFormatter 
}
