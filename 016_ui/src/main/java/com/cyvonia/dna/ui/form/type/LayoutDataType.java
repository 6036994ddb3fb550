/*
 * Parses a layout-data descriptor such as Grid[align:fill,span:2] into a BorderData, GridData or
 * RowData object, plus a Java expression string that builds the same object through WT factory
 * calls. valueOf does all the work. One character scan splits the text into a kind name and a
 * table of lowercased keys to raw value text. Then one branch per kind copies the recognized keys
 * into a fresh data object, and absent keys keep that object's own defaults. value() and
 * toStringSource() return whatever the last valueOf stored, and the constructor runs valueOf once.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.dna.ui.wt.layouts.BorderData;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.LayoutData;
import com.cyvonia.dna.ui.wt.layouts.RowData;

import java.util.Hashtable;
import java.util.Map;

/**
 * 布局数据类型
 */
public class LayoutDataType extends Type<LayoutData> {
	
	/**
	 * Key read inside the brackets of a Border descriptor; its value gets a b_ prefix before the
	 * ENUM lookup.
	 */
	private static final String BORDER_POSITION = "position";
	
	private static final String GRID_HORIZONTALALIGNMENT = "align";
	private static final String GRID_VERTICALALIGNMENT = "valign";
	private static final String GRID_HORIZONTALINDENT = "indent";
	private static final String GRID_VERTICALINDENT = "vindent";
	private static final String GRID_HORIZONTALSPAN = "span";
	private static final String GRID_VERTICALSPAN = "vspan";
	private static final String GRID_WIDTHHINT = "width";
	private static final String GRID_HEIGHTHINT = "height";
	private static final String GRID_GRABEXCESSHORIZONTALSPACE = "grab";
	private static final String GRID_GRABEXCESSVERTICALLSPACE = "vgrab";
	// 属性名在解析时已转为小写
	private static final String GRID_MINIMUMWIDTH = "minwidth";
	private static final String GRID_MINMUMHEIGHT = "minheight";
	private static final String GRID_EXCLUDE = "exclude";
			
	/**
	 * Row keys share spelling with the Grid width and height hints; they never clash because each
	 * branch reads only its own keys.
	 */
	private static final String ROW_WIDTH = "width";
	private static final String ROW_HEIGHT = "height";
	
	
	/**
	 * Maps alignment words to int codes for the Grid align and valign keys, and b_-prefixed words
	 * to border positions. left/top and right/bottom hold equal codes, so one table serves both
	 * axes. The initial capacity of 4 is only a starting size, and the table grows to hold all
	 * twelve entries.
	 */
	private static Hashtable<String, Integer> ENUM = new Hashtable<String, Integer>(4);
	static {
		ENUM.put("left", 1);
		ENUM.put("right", 16777224);
		ENUM.put("top", 1);
		ENUM.put("bottom", 16777224);
		ENUM.put("center", 16777216);
		ENUM.put("middle", 16777216);
		ENUM.put("fill", 4);
		ENUM.put("b_top", 1);
		ENUM.put("b_bottom", 2);
		ENUM.put("b_right", 4);
		ENUM.put("b_left", 8);
		ENUM.put("b_center", 16777216);
	}

	/**
	 * Result of the last valueOf: the parsed data object, or the caller's defaultValue when the
	 * input is null or names an unknown kind.
	 */
	private LayoutData value;
	/**
	 * Java source text that rebuilds value; every path through valueOf sets it, to "null" when
	 * nothing was built.
	 */
	private String source;

	/**
	 * @param value 类型字符串
	 */
	public LayoutDataType(final String value) {
		this.valueOf(value);
	}

	/**
	 * 获取字面值
	 * 
	 * @return 字面值
	 */
	public String getName() {
		return "LayoutData";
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
	public LayoutData value() {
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
	 * 设置描述符的值
	 * 
	 * @param value 描述符的值
	 * @param defaultValue 默认值
	 */
	public void valueOf(final String value, final LayoutData defaultValue) {
		// The default is stored first, so the return paths that build no object leave it in place.
		this.value = defaultValue;
		if (value != null) {
			String name = null;
			// indexOfA marks the '[' after the name, indexOfB the separator before the current key
			// ('[' or ','), and indexOfC the ':' of the current pair, or -1 while no value is
			// pending.
			Map<String, String> table = new Hashtable<String, String>(4);
			String key = "";
			int nameIndex = 0;
			int index = 0;
			final int length = value.length();
			int indexOfA = -1;
			int indexOfB = -1;
			int indexOfC = -1;
			// Trace for "Grid[align:fill,span:2]": '[' at 4 gives name "Grid"; ':' at 10 gives key
			// "align"; ',' at 15 stores align=fill; ':' at 20 gives key "span"; ']' at 22 stores
			// span=2 and stops.
			for (; index < length; index++) {
				final char c = value.charAt(index);
				// Every space moves nameIndex one place right; when the only spaces are leading
				// ones, this trims them off the name. Spaces are never removed from keys or
				// values.
				if (c == ' ') {
					nameIndex++;
					continue;
				} else if (indexOfA == -1 && c == '[') {
					// Only the first '[' ends the name, because indexOfA is set here and blocks
					// this branch from then on.
					name = value.substring(nameIndex, index);
					indexOfA = index;
					indexOfB = index;
					continue;
				} else if (c == ']') {
					// Stores the pending pair if a ':' was seen, then stops the scan; any text
					// after ']' is ignored.
					if(indexOfC >= 0) {
						table.put(key.toLowerCase(), value.substring(indexOfC + 1, index));
					}
					break;
				} else if (c == ',') {
					// A comma closes a pair only after a ':'. It then becomes the new key start,
					// and a repeated key overwrites the earlier entry.
					if(indexOfC >= 0) {
						table.put(key.toLowerCase(), value.substring(indexOfC + 1, index));
						indexOfC = -1;
						indexOfB = index;
					}
					continue;
				} else if (c == ':') {
					// The key runs from just after the last '[' or ',' up to this colon; a colon
					// seen before any '[' is ignored.
					if(indexOfB >= 0) {
						key = value.substring(indexOfB + 1, index);
						indexOfC = index;
					}
					continue;
				}
			}
			// Without a '[' the whole scanned text is the name, so a bare "Row" builds RowData
			// with all defaults.
			if(name == null) {
				name = value.substring(nameIndex, index);
			}
			if("Border".equals(name)) {
		      BorderData bd = new BorderData();
		      // The position text is prefixed with b_ before lookup, so position:top uses the
		      // b_top entry, not the shared top entry.
		      bd.position = table.containsKey(BORDER_POSITION)?ENUM.get("b_"+table.get(BORDER_POSITION)):bd.position;
		      this.source = "WT.newBorderData("+bd.position+")";
		      this.value = bd;
		      return;
			} else if ("Grid".equals(name)) {
				final GridData gd = new GridData();
				// Alignment words go straight through ENUM with no fallback argument, unlike the
				// numeric keys below.
				gd.horizontalAlignment = table
						.containsKey(GRID_HORIZONTALALIGNMENT) ? ENUM.get(table
						.get(GRID_HORIZONTALALIGNMENT))
						: gd.horizontalAlignment;
				gd.verticalAlignment = table
						.containsKey(GRID_VERTICALALIGNMENT) ? ENUM.get(table
						.get(GRID_VERTICALALIGNMENT)) : gd.verticalAlignment;
				// Numeric and boolean keys go through DefaultValue, with the field's current
				// default passed as the second argument.
				gd.horizontalIndent = table
						.containsKey(GRID_HORIZONTALINDENT) ? DefaultValue
						.integerOf(table.get(GRID_HORIZONTALINDENT),
								gd.horizontalIndent) : gd.horizontalIndent;
				gd.verticalIndent = table.containsKey(GRID_VERTICALINDENT) ? DefaultValue
						.integerOf(table.get(GRID_VERTICALINDENT),
								gd.verticalIndent) : gd.verticalIndent;
				gd.horizontalSpan = table.containsKey(GRID_HORIZONTALSPAN) ? DefaultValue
						.integerOf(table.get(GRID_HORIZONTALSPAN),
								gd.horizontalSpan) : gd.horizontalSpan;
				gd.verticalSpan = table.containsKey(GRID_VERTICALSPAN) ? DefaultValue
						.integerOf(table.get(GRID_VERTICALSPAN),
								gd.verticalSpan) : gd.verticalSpan;
				gd.widthHint = table.containsKey(GRID_WIDTHHINT) ? DefaultValue
						.integerOf(table.get(GRID_WIDTHHINT), gd.widthHint)
						: gd.widthHint;
				gd.heightHint = table.containsKey(GRID_HEIGHTHINT) ? DefaultValue
						.integerOf(table.get(GRID_HEIGHTHINT), gd.heightHint)
						: gd.heightHint;
				gd.grabExcessHorizontalSpace = table
						.containsKey(GRID_GRABEXCESSHORIZONTALSPACE) ? DefaultValue
						.booleanOf(table.get(GRID_GRABEXCESSHORIZONTALSPACE),
								gd.grabExcessHorizontalSpace)
						: gd.grabExcessHorizontalSpace;
				gd.grabExcessVerticalSpace = table
						.containsKey(GRID_GRABEXCESSVERTICALLSPACE) ? DefaultValue.booleanOf(
						table.get(GRID_GRABEXCESSVERTICALLSPACE),gd.grabExcessVerticalSpace)
						: gd.grabExcessVerticalSpace;
				gd.minimumWidth = table
						.containsKey(GRID_MINIMUMWIDTH) ? DefaultValue
						.integerOf(table.get(GRID_MINIMUMWIDTH),
								gd.minimumWidth) : gd.minimumWidth;
				gd.minimumHeight = table
						.containsKey(GRID_MINMUMHEIGHT) ? DefaultValue
						.integerOf(table.get(GRID_MINMUMHEIGHT),
								gd.minimumHeight) : gd.minimumHeight;
				gd.exclude = table
						.containsKey(GRID_EXCLUDE) ? DefaultValue
						.booleanOf(table.get(GRID_EXCLUDE),
								gd.exclude) : gd.exclude;
				this.value = gd;
				// Arguments are emitted in a fixed order of 13 values, from horizontalAlignment
				// through exclude, matching the fields set above.
				this.source = "WT.newGridData(" + gd.horizontalAlignment + ","
						+ gd.verticalAlignment + "," + gd.horizontalIndent
						+ "," + gd.verticalIndent + "," + gd.horizontalSpan
						+ "," + gd.verticalSpan + "," + gd.widthHint + ","
						+ gd.heightHint + "," + gd.grabExcessHorizontalSpace
						+ "," + gd.grabExcessVerticalSpace + ","
						+ gd.minimumWidth + "," + gd.minimumHeight + "," + gd.exclude+")";
				return;
			} else if ("Row".equals(name)) {
				final RowData rd = new RowData();
				rd.height = table.containsKey(ROW_HEIGHT) ? DefaultValue
						.integerOf(table.get(ROW_HEIGHT), rd.height)
						: rd.height;
				rd.width = table.containsKey(ROW_WIDTH) ? DefaultValue
						.integerOf(table.get(ROW_WIDTH), rd.width) : rd.width;
				this.value = rd;
				this.source = "WT.newRowData(" + rd.width + "," + rd.height
						+ ")";
				return;
			}
			// An unrecognized name builds nothing: value stays at defaultValue and source becomes
			// "null".
			this.source = "null";
		} else {
			this.source = "null";
		}
	}

	/**
	 * 获取值的类型
	 * 
	 * @return 值的类型
	 */
	public Class<?> getValueClass() {
		return Object.class;
	}
}
