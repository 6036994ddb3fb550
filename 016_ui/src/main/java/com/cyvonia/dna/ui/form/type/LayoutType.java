/*
 * Parses a layout descriptor such as Grid[columns:2,equalwidth:true] into a FillLayout, RowLayout,
 * GridLayout or BorderLayout, plus a Java expression string that constructs the same layout
 * through WT factory calls. valueOf scans the text once, in the same way as LayoutDataType. The
 * part before the first '[' becomes the kind name, and each key:value pair inside the brackets
 * goes into a table under its lowercased key. The branch for that kind then creates the layout and
 * overrides only the fields whose keys are present. value() and toStringSource() return what the
 * latest valueOf stored; the no-argument constructor leaves value null and source "null".
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Layout;

import java.util.Hashtable;
import java.util.Map;

/**
 * 布局类型
 */
public class LayoutType extends Type<Layout> {

	/**
	 * Keys shared by name across kinds (marginheight, type, margintop and others) never clash,
	 * because each branch reads only its own constants.
	 */
	private static final String FILL_MARGINHEIGHT = "marginheight";
	private static final String FILL_MARGINWIDTH = "marginwidth";
	private static final String FILL_SPACING = "spacing";
	private static final String FILL_TYPE = "type";

	private static final String ROW_WRAP = "wrap";
	private static final String ROW_PACK = "pack";
	private static final String ROW_JUSTIFY = "justify";
	private static final String ROW_MARGINLEFT = "marginleft";
	private static final String ROW_MARGINTOP = "margintop";
	private static final String ROW_MARGINRIGHT = "marginright";
	private static final String ROW_MARGINBOTTOM = "marginbottom";
	private static final String ROW_TYPE = "type";
	private static final String ROW_FILL = "fill";

	private static final String GRID_NUMCOLUMNS = "columns";
	private static final String GRID_MAKECOLUMNSEQUALWIDTH = "equalwidth";
	private static final String GRID_MARGINTOP = "margintop";
	private static final String GRID_MARGINRIGHT = "marginright";
	private static final String GRID_MARGINBOTTOM = "marginbottom";
	private static final String GRID_MARGINLEFT = "marginleft";
	private static final String GRID_HORIZONTALSPACING = "hspacing";
	private static final String GRID_VERTICALSPACING = "vspacing";
	
	private static final String BORDER_MARGINHEIGHT = "marginheight";
	private static final String BORDER_MARGINWIDTH = "marginwidth";
	private static final String BORDER_HGAP = "hgap";
	private static final String BORDER_VGAP = "vgap";

	/**
	 * Maps the Fill and Row type words "v" and "h" to int codes; any other word gives null from
	 * get.
	 */
	private static Hashtable<String, Integer> ENUM = new Hashtable<String, Integer>(
			4);
	static {
		ENUM.put("v", 512);
		ENUM.put("h", 256);
	}

	/**
	 * Starts as "null" so a fresh instance, or one whose valueOf got null input, still yields a
	 * usable source expression.
	 */
	private String source = "null";
	private Layout value;

	/** 构造函数 */
	public LayoutType() {
	}

	/**
	 * @param value 类型字符串
	 */
	public LayoutType(final String value) {
		this.valueOf(value);
	}

	/**
	 * 获取源码形式
	 * 
	 * @return 源码形式
	 */
	public String toStringSource() {
		return this.source;
	}

	/**
	 * 获取值的字符串形式
	 * 
	 * @return 值的字符串形式
	 */
	public String toStringValue() {
		return null;
	}

	/**
	 * 获取描述符的值
	 * 
	 * @return 描述符的值
	 */
	public Layout value() {
		return this.value;
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 */
	public void valueOf(final String value) {
		this.valueOf(value, null);
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值，如"String", "Object", "int"
	 */
	public String getName() {
		return "Layout";
	}

	/**
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 * @param defaultValue 默认值
	 */
	public void valueOf(final String value, final Layout defaultValue) {
		// On null input, value becomes defaultValue and source keeps its previous text, which is
		// "null" for a fresh instance.
		this.value = defaultValue;
		if (value != null) {
			String name = null;
			// Same state as in LayoutDataType: indexOfA guards the first '[', indexOfB marks the
			// separator before a key, and indexOfC marks the ':' of a pending pair.
			Map<String, String> table = new Hashtable<String, String>(4);
			String key = "";
			int nameIndex = 0;
			int index = 0;
			final int length = value.length();
			int indexOfA = -1;
			int indexOfB = -1;
			int indexOfC = -1;
			for (; index < length; index++) {
				final char c = value.charAt(index);
				// Spaces only shift nameIndex; they stay inside keys and values, so "margintop: 5"
				// yields the text " 5".
				if (c == ' ') {
					nameIndex++;
					continue;
				} else if (indexOfA == -1 && c == '[') {
					name = value.substring(nameIndex, index);
					indexOfA = index;
					indexOfB = index;
					continue;
				} else if (c == ']') {
					// ']' ends the scan after flushing any pending pair, so text after the closing
					// bracket is never read.
					if (indexOfC >= 0) {
						table.put(key.toLowerCase(),
								value.substring(indexOfC + 1, index));
					}
					break;
				} else if (c == ',') {
					// Without a preceding ':', a comma is skipped, and the next key still starts
					// after the earlier separator.
					if (indexOfC >= 0) {
						table.put(key.toLowerCase(),
								value.substring(indexOfC + 1, index));
						indexOfC = -1;
						indexOfB = index;
					}
					continue;
				} else if (c == ':') {
					// Colons before the first '[' have no key start and are ignored.
					if (indexOfB >= 0) {
						key = value.substring(indexOfB + 1, index);
						indexOfC = index;
					}
					continue;
				}
			}
			// Input with no '[' uses the whole string as the name, e.g. "Fill" builds a FillLayout
			// with defaults.
			if (name == null) {
				name = value.substring(nameIndex, index);
			}
			if (name.equals("Fill")) {
				final FillLayout fillLayout = new FillLayout();
				// Margin and spacing texts go through the one-argument DefaultValue.integerOf,
				// unlike type, which also passes the field's current value.
				fillLayout.marginHeight = table.containsKey(FILL_MARGINHEIGHT) ? DefaultValue
						.integerOf(table.get(FILL_MARGINHEIGHT)) : fillLayout.marginHeight;
				fillLayout.marginWidth = table.containsKey(FILL_MARGINWIDTH) ? DefaultValue
						.integerOf(table.get(FILL_MARGINWIDTH)) : fillLayout.marginWidth;
				fillLayout.spacing = table.containsKey(FILL_SPACING) ? DefaultValue
						.integerOf(table.get(FILL_SPACING)) : fillLayout.spacing;
				// type is first mapped through ENUM ("v" or "h"), and the looked-up result is
				// passed to integerOf with the existing type.
				fillLayout.type = table.containsKey(FILL_TYPE) ? DefaultValue
						.integerOf(ENUM.get(table.get(FILL_TYPE)), fillLayout.type)
						: fillLayout.type;
				this.source = "WT.newFillLayout(" + fillLayout.marginHeight
						+ "," + fillLayout.marginWidth + ","
						+ fillLayout.spacing + "," + fillLayout.type + ")";
				this.value = fillLayout;
				return;
			} else if (name.equals("Row")) {
				final RowLayout rowLayout = new RowLayout();
				// Boolean keys use the one-argument booleanOf, except fill, which also passes the
				// field's current value.
				rowLayout.wrap = table.containsKey(ROW_WRAP) ? DefaultValue
						.booleanOf(table.get(ROW_WRAP)) : rowLayout.wrap;
				rowLayout.pack = table.containsKey(ROW_PACK) ? DefaultValue
						.booleanOf(table.get(ROW_PACK)) : rowLayout.pack;
				rowLayout.justify = table.containsKey(ROW_JUSTIFY) ? DefaultValue
						.booleanOf(table.get(ROW_JUSTIFY)) : rowLayout.justify;
				rowLayout.marginLeft = table.containsKey(ROW_MARGINLEFT) ? DefaultValue
						.integerOf(table.get(ROW_MARGINLEFT)) : rowLayout.marginLeft;
				rowLayout.marginTop = table.containsKey(ROW_MARGINTOP) ? DefaultValue
						.integerOf(table.get(ROW_MARGINTOP)) : rowLayout.marginTop;
				rowLayout.marginRight = table.containsKey(ROW_MARGINRIGHT) ? DefaultValue
						.integerOf(table.get(ROW_MARGINRIGHT)) : rowLayout.marginRight;
				rowLayout.marginBottom = table.containsKey(ROW_MARGINBOTTOM) ? DefaultValue
						.integerOf(table.get(ROW_MARGINBOTTOM)) : rowLayout.marginBottom;
				rowLayout.type = table.containsKey(ROW_TYPE) ? DefaultValue
						.integerOf(ENUM.get(table.get(ROW_TYPE)), rowLayout.type)
						: rowLayout.type;
				rowLayout.fill = table.containsKey(ROW_FILL) ? DefaultValue
						.booleanOf(table.get(ROW_FILL), rowLayout.fill)
						: rowLayout.fill;
				// The emitted arguments are, in order, wrap, pack, justify, the four margins in
				// left, top, right, bottom order, and type.
				this.source = "WT.newRowLayout(" + rowLayout.wrap + ","
						+ rowLayout.pack + "," + rowLayout.justify + ","
						+ rowLayout.marginLeft + "," + rowLayout.marginTop
						+ "," + rowLayout.marginRight + ","
						+ rowLayout.marginBottom + "," 
						+ rowLayout.type
						+ ")";
				this.value = rowLayout;
				return;
			} else if (name.equals("Grid")) {
				final GridLayout gridLayout = new GridLayout();
				// Each Grid key that is present overrides the matching field; absent keys keep
				// GridLayout's own initial values.
				gridLayout.numColumns = table.containsKey(GRID_NUMCOLUMNS) ? DefaultValue
						.integerOf(table.get(GRID_NUMCOLUMNS))
						: gridLayout.numColumns;
				gridLayout.makeColumnsEqualWidth = table
						.containsKey(GRID_MAKECOLUMNSEQUALWIDTH) ? DefaultValue
						.booleanOf(table.get(GRID_MAKECOLUMNSEQUALWIDTH))
						: gridLayout.makeColumnsEqualWidth;
				gridLayout.marginTop = table.containsKey(GRID_MARGINTOP) ? DefaultValue
						.integerOf(table.get(GRID_MARGINTOP))
						: gridLayout.marginTop;
				gridLayout.marginLeft = table.containsKey(GRID_MARGINLEFT) ? DefaultValue
						.integerOf(table.get(GRID_MARGINLEFT))
						: gridLayout.marginLeft;
				gridLayout.marginRight = table.containsKey(GRID_MARGINRIGHT) ? DefaultValue
						.integerOf(table.get(GRID_MARGINRIGHT))
						: gridLayout.marginRight;
				gridLayout.marginBottom = table.containsKey(GRID_MARGINBOTTOM) ? DefaultValue
						.integerOf(table.get(GRID_MARGINBOTTOM))
						: gridLayout.marginBottom;
				gridLayout.horizontalSpacing = table
						.containsKey(GRID_HORIZONTALSPACING) ? DefaultValue
						.integerOf(table.get(GRID_HORIZONTALSPACING))
						: gridLayout.horizontalSpacing;
				gridLayout.verticalSpacing = table
						.containsKey(GRID_VERTICALSPACING) ? DefaultValue
						.integerOf(table.get(GRID_VERTICALSPACING))
						: gridLayout.verticalSpacing;
				// The emitted order is columns, equalwidth, margintop, marginright, marginleft,
				// marginbottom, hspacing, vspacing; this differs from the assignment order above.
				this.source = "WT.newGridLayout(" + gridLayout.numColumns
						+ ", " + gridLayout.makeColumnsEqualWidth + ", "
						+ gridLayout.marginTop + ", " + gridLayout.marginRight
						+ ", " + gridLayout.marginLeft + ", "
						+ gridLayout.marginBottom + ", "
						+ gridLayout.horizontalSpacing + ", "
						+ gridLayout.verticalSpacing + ")";
				this.value = gridLayout;
				return;
			} else if(name.equals("Border")) {
				final BorderLayout borderLayout = new BorderLayout();
				
				// Border reads two margins and two gaps; each key that is absent keeps
				// BorderLayout's initial value.
				borderLayout.marginHeight =  table.containsKey(BORDER_MARGINHEIGHT)?DefaultValue.integerOf(table.get(BORDER_MARGINHEIGHT)):borderLayout.marginHeight;
				borderLayout.marginWidth =  table.containsKey(BORDER_MARGINWIDTH)?DefaultValue.integerOf(table.get(BORDER_MARGINWIDTH)):borderLayout.marginWidth;
				borderLayout.hgap =  table.containsKey(BORDER_HGAP)?DefaultValue.integerOf(table.get(BORDER_HGAP)):borderLayout.hgap;
				borderLayout.vgap =  table.containsKey(BORDER_VGAP)?DefaultValue.integerOf(table.get(BORDER_VGAP)):borderLayout.vgap;
				// Emits marginHeight, marginWidth, hgap and vgap in that order.
				this.source  = "WT.newBorderLayout(" + borderLayout.marginHeight
				+ "," + borderLayout.marginWidth + ","
				+ borderLayout.hgap + "," + borderLayout.vgap + ")";
				this.value = borderLayout;
				return;
			}
			// An unknown kind name leaves value at defaultValue and resets source to "null".
			this.source = "null";
		}
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return Layout.class;
	}
}
