/*
 * Maps a listener attribute name to the listener interface name used in generated code, such as
 * onClick to ActionListener. A name that is not registered returns null.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import java.util.HashMap;
import java.util.Map;

public class ListenerAttrTypeRegistry {

	private static Map<String, String> listenerTypes = new HashMap<String, String>();

	static{
		listenerTypes.put("onMouse", "MouseListener");
		listenerTypes.put("onDragDrop", "DragDropListener");
		listenerTypes.put("onWidget", "WidgetListener");
		listenerTypes.put("onFocus", "FocusListener");
		listenerTypes.put("onPopup", "PopupListener");
		listenerTypes.put("onClick", "ActionListener");
		listenerTypes.put("onChange", "DocumentListener");
		listenerTypes.put("onSelected", "SelectionListener");
		listenerTypes.put("onCheck", "CheckListener");
		listenerTypes.put("onSort", "SortListener");
		listenerTypes.put("onTreeChange", "TreeListener");
	}

	/**
	 * The result can be passed to ListenerEventNameRegistry.getEventName: onChange gives
	 * DocumentListener, which gives DocumentEvent.
	 */
	public static String getListenerType(String attrName){
		return listenerTypes.get(attrName);
	}
}
