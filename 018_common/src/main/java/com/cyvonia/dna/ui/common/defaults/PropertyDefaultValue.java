/*
 * Fixed lookup table of default integer values, filled once in a static block and read through
 * static methods. Most entries are width and height pairs for control kinds, plus two file limits.
 * The class cannot be instantiated.
 */
package com.cyvonia.dna.ui.common.defaults;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 版式控件属性默认值
 */
public class PropertyDefaultValue { 
	
	private PropertyDefaultValue(){ 
	}
	/**
	 * Hashtable, so lookups are synchronized and a null name passed to getValue throws
	 * NullPointerException rather than returning null.
	 */
	private static Hashtable<String, Object> properties;

	static {
		properties = new Hashtable<String, Object>();

		// Keys are case-sensitive: these two are lower case while all the rest are upper case.
		properties.put("file_max_count", 10);
		properties.put("file_max_size", 10);
		properties.put("BUTTON_WIDTH", 75);
		properties.put("BUTTON_HEIGHT", 20);
		properties.put("BUTTON_CHECK_WIDTH", 100);
		properties.put("BUTTON_CHECK_HEIGHT", 20);
		properties.put("BUTTON_RADIO_WIDTH", 100);
		properties.put("BUTTON_RADIO_HEIGHT", 20);
		properties.put("TEXT_WIDTH", 200);
		properties.put("TEXT_HEIGHT", 21);
		properties.put("COMBO_WIDTH", 120);
		properties.put("COMBO_HEIGHT", 21);
		properties.put("TEXT_PASSWORD_WIDTH", 200);
		properties.put("TEXT_PASSWORD_HEIGHT", 21);
		properties.put("TEXT_MULTI_WIDTH", 200);
		properties.put("TEXT_MULTI_HEIGHT", 100);
		properties.put("TEXT_RICH_WIDTH", 200);
		properties.put("TEXT_RICH_HEIGHT", 100);
		properties.put("SPINNER_WIDTH", 50);
		properties.put("SPINNER_HEIGHT", 21);
		// Zero width and height for this kind, unlike every other control.
		properties.put("COMPOSITE_WIDTH", 0);
		properties.put("COMPOSITE_HEIGHT", 0);
		properties.put("WINDOW_WIDTH", 100);
		properties.put("WINDOW_HEIGHT", 100);
		properties.put("ACCORDION_WIDTH", 100);
		properties.put("ACCORDION_HEIGHT", 400);
		properties.put("SASHFORM_WIDTH", 100);
		properties.put("SASHFORM_HEIGHT", 100);
		properties.put("TABFOLDER_WIDTH", 100);
		properties.put("TABFOLDER_HEIGHT", 100);
		properties.put("LIST_WIDTH", 100);
		properties.put("LIST_HEIGHT", 100);
		properties.put("IMAGEBORDERCOMPOSITE_WIDTH", 100);
		properties.put("IMAGEBORDERCOMPOSITE_HEIGHT", 100);
		properties.put("GROUP_WIDTH", 100);
		properties.put("GROUP_HEIGHT", 100); 
	}
	
	/**
	 * @param name
	 * @return 如果属性不存在, 返回null
	 */
	public static Object getValue(String name) {
		return properties.get(name);
	}
	
	/**
	 * @return 属性名集合
	 */
	public static Iterator<String> iteratorPropertyNames(){
		// Iteration follows the Hashtable's order, not the order of the puts, and the iterator is
		// backed by the table itself.
		return properties.keySet().iterator();
	}

	/**
	 * 默认值版本号
	 */
	public static int getVersion() {
		// Constant; it changes only when this code is edited.
		return 1;
	}
}
