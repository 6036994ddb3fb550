/*
 * Resolves a listener interface name to the event class its methods receive, such as MouseListener
 * to MouseEvent. The table is filled once in the static block and only read afterwards.
 */
package com.cyvonia.dna.ui.form.transform.registry;

import java.util.Hashtable;

/**
 *
 * 由事件监听类型,获取事件类型名称
 *
 *
 */
public class ListenerEventNameRegistry {

	/**
	 * Capacity 8 is only an initial size; the table grows to hold its 13 entries.
	 */
	private static final Hashtable<String, String> eventNames= new Hashtable<String, String>(8);
	static{
		eventNames.put("MouseListener", "MouseEvent");
		eventNames.put("ActionListener", "ActionEvent");
		eventNames.put("CheckListener", "CheckEvent");
		eventNames.put("DragDropListener", "DragDropEvent");
		eventNames.put("PopupListener", "PopupEvent");
		eventNames.put("WidgetListener", "WidgetEvent");
		eventNames.put("DocumentListener", "DocumentEvent");
		eventNames.put("TreeListener", "TreeEvent");
		eventNames.put("SelectionListener", "SelectionEvent");
		eventNames.put("FocusListener", "FocusEvent");
		eventNames.put("KeyListener", "KeyEvent");
		eventNames.put("SortListener", "SortEvent");
		eventNames.put("WindowListener", "WindowEvent");
	}

	/**
	 * Returns null for any name not in the table, and the match is case-sensitive.
	 */
	public static String getEventName(String listenerType){
		return eventNames.get(listenerType);
	}
}
