/*
 * Maps a listener attribute name to the form listener attribute names it expands into: onMouse
 * yields onClick and onDbClick. Lookup is a plain map read, and an unknown name returns null.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import java.util.HashMap;
import java.util.Map;

public class ListenerAttrTransformRegistry {

	private static Map<String, String[]> transformerMap;

	static{
		transformerMap = new HashMap<String, String[]>();
		transformerMap.put("onMouse", new String[]{"onClick", "onDbClick"});
		transformerMap.put("onDragDrop", new String[]{"onDropped"});
		transformerMap.put("onWidget", new String[]{"onInited", "onDisposed"});
		transformerMap.put("onFocus", new String[]{"onFocusGained", "onFocusLost"});
		transformerMap.put("onPopup", new String[]{"onPopup", "onClose"});
		// onClick is both a key here and a value under onMouse, and each lookup is independent of
		// the other.
		transformerMap.put("onClick", new String[]{"onAction"});
		transformerMap.put("onChange", new String[]{"onChange"});
		transformerMap.put("onTreeChange", new String[]{"onCollapsed", "onExpanded"});
		transformerMap.put("onSelected", new String[]{"onSelected"});
		transformerMap.put("onCheck", new String[]{"onCheck"});
		transformerMap.put("onSort", new String[]{"onSorted"});
		transformerMap.put("onClose", new String[]{"onClosing"});
	}

	/**
	 * Returns the stored array itself, so a caller that changes an element changes the result of
	 * every later lookup.
	 */
	public static String[] getFormListenerAttr(String listenerName){
		return transformerMap.get(listenerName);
	}

}
