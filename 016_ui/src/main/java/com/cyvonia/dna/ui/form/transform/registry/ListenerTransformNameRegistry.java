/*
 * Renames six listener tag names to their converted form, such as DoubleClick to DbClick, which
 * matches the onDbClick attribute listed under onMouse in ListenerAttrTransformRegistry. A tag
 * without an entry here, such as Click, returns null.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import java.util.Hashtable;

/**
 * 根据监听标签名称获取转换后的名称
 *
 *
 */
public class ListenerTransformNameRegistry {



	private static final Hashtable<String, String> transformNames= new Hashtable<String, String>(8);
	static{
		transformNames.put("Performed", "Action");
		transformNames.put("Changed", "Check");
		transformNames.put("Update", "Change");
		transformNames.put("Gained", "FocusGained");
		transformNames.put("Lost", "FocusLost");
		transformNames.put("DoubleClick", "DbClick");
	}

	public static String getTransformName(String type){
		return transformNames.get(type);
	}
}
