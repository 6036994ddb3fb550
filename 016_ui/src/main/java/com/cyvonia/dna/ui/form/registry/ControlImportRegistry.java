/*
 * Maps short control names used in forms to fully qualified class names, filled once when the
 * class loads; getControlImport returns null for any name not listed, and there is no method to
 * add entries.
 */
package com.cyvonia.dna.ui.form.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * 控件引入注册器
 * 
 * 
 */
public final class ControlImportRegistry {
	private static Map<String, String> controlImport = new HashMap<String, String>(
			4);

	static {
		controlImport.put("LWTree",
				"com.cyvonia.dna.ui.lightweight.LWTree");
		controlImport.put("LWTable",
				"com.cyvonia.dna.ui.lightweight.LWTable");
		controlImport.put("LWList",
				"com.cyvonia.dna.ui.lightweight.LWList");
		controlImport.put("ComboList",
				"com.cyvonia.dna.ui.custom.combo.ComboList");
		controlImport.put("ComboTree",
				"com.cyvonia.dna.ui.custom.combo.ComboTree");
		controlImport.put("DatePicker",
				"com.cyvonia.dna.ui.custom.combo.DatePicker");
		controlImport.put("LWComboList",
				"com.cyvonia.dna.ui.custom.combo.LWComboList");
		controlImport.put("LWComboTree",
				"com.cyvonia.dna.ui.custom.combo.LWComboTree");
	}

	public static String getControlImport(String className) {
		return controlImport.get(className);
	}
}
