/*
 * Maps a child tag inside a listener to the listener method it implements, such as Gained to
 * focusGained and Closing to windowClosing. The keys are the same eighteen event tag names that
 * TransformAdapterRegistry registers with the common adapter.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import java.util.Hashtable;

/**
 *
 * 根据标签名称获取相应的监听方法
 *
 *
 */
public class ListenerTagMethodNameRegistry {
	private static final Hashtable<String, String> methodNames = new Hashtable<String, String>(8);
	static{
		methodNames.put("Performed", "actionPerformed");
		methodNames.put("Changed", "stateChanged");
		methodNames.put("Dropped", "widgetDropped");
		methodNames.put("Popup", "panelPopup");
		methodNames.put("Close", "panelClose");
		methodNames.put("Inited", "widgetInited");
		methodNames.put("Disposed", "widgetDisposed");
		methodNames.put("Update", "documentUpdate");
		methodNames.put("Collapsed", "treeCollapsed");
		methodNames.put("Expanded", "treeExpanded");
		methodNames.put("Selected", "widgetSelected");
		methodNames.put("Gained", "focusGained");
		methodNames.put("Lost", "focusLost");
		methodNames.put("Pressed", "smartKeyPressed");
		methodNames.put("Sorted", "dataSorted");
		methodNames.put("Click", "click");
		methodNames.put("DoubleClick", "doubleClick");
		methodNames.put("Closing", "windowClosing");
	}

	/**
	 * The match is case-sensitive, and an unknown tag returns null.
	 */
	public static String getMethodName(String tag){
		return methodNames.get(tag);
	}
}
