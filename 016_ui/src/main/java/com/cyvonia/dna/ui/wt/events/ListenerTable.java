/*
 * Keeps two static maps keyed by listener interface: one maps each interface to its listener name,
 * the other to the name of the event it receives. The static block fills both when the class
 * loads, and register lets other code add or replace entries later. Lookups are plain Hashtable
 * gets.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.wt.grid.CurrentCellChangingListener;
import com.cyvonia.dna.ui.wt.grid.GridListener;
import com.cyvonia.dna.ui.wt.grid.GridPasteListener;
import com.cyvonia.dna.ui.wt.grid2.GridCellCollapseListener;
import com.cyvonia.dna.ui.wt.grid2.GridCellExpandListener;
import com.cyvonia.dna.ui.wt.grid2.GridCellExpendListener;
import com.cyvonia.dna.ui.wt.grid2.GridCopyListener;

import java.util.Hashtable;
import java.util.Map;

public class ListenerTable {
	/**
	 * Every registered class has an entry here. getListenerNameTable returns this same object, so
	 * changes made through the returned map alter the registry.
	 */
	private static final Hashtable<Class<? extends WTEventListener>,String> listenerNameTable = new Hashtable<Class<? extends WTEventListener>, String>();
	/**
	 * Holds only classes registered with a non-null event name. PropertyChangeListener,
	 * StateMonitorListener, StyleSheetListener and UserRequestListener have none, so getEventName
	 * returns null for them.
	 */
	private static final Hashtable<Class<? extends WTEventListener>,String> eventNameTable = new Hashtable<Class<? extends WTEventListener>, String>();

	static {
		register(ActionListener.class,			"action_listener",				"input_action_event");
		register(FocusListener.class,			"focus_listener",				"input_focus_event");
		register(FocusListener2.class,			"focus_listener2",				"input_focus_event2");
		register(WindowListener.class,			"window_listener",				"input_window_event");
		register(WidgetListener.class,			"widget_listener",				"input_widget_event");
		register(KeyListener.class,				"key_listener",					"input_smartkey_event");
		register(SelectionListener.class, 		"selection_listener",			"input_selected_event");
		register(DocumentListener.class,		"document_listener",			"input_text_event");
		register(SortListener.class,			"sort_listener",				"input_sorted_event");
		register(TreeListener.class,			"tree_listener",				"input_tree_event");
		register(PropertyChangeListener.class,	"propertyChange_listener",		null);
		register(CheckListener.class, 			"check_listener",				"input_check_event");
		register(PopupListener.class,			"popup_listener",				"input_panel_event");
		register(DragDropListener.class,		"dragdrop_listener",			"input_dragdrop_event");
		register(MouseClickListener.class,		"mouse_click_listener",			"input_click_event");
		register(MouseDoubleClickListener.class,"mouse_dblclick_listener",		"input_dblclick_event");
		register(DesignListener.class,			"design_listener",				"DESIGN_RESIZING");
		register(StateMonitorListener.class,	"statemonitor_listener",		null);
		register(StyleSheetListener.class,		"stylesheet_listener",			null);
		register(UserRequestListener.class,		"userrequest_listener",			null);
  		register(SelectionChangingListener.class, "selectionchanging_listener", "input_selectionchanging_event");
  		register(ClientNotifyListener.class,    "clientnotify_listener",        "input_clientnotify_event");
		register(GridListener.class, 			"grid_listener", 				"input_grid_event");
		register(GridPasteListener.class, 		"grid_paste_listener",  	 	"paste_grid_event");
		register(GridCopyListener.class, 		"grid_copy_listener",  	 	  	"copy_grid_event");
		register(CurrentCellChangingListener.class,"currentcellchanging_listener","input_currentcellchanging_event");
		// Both CurrentCellChangingListener types, from grid and grid2, share the same listener and
		// event names, so each map holds equal values under two keys.
		register(com.cyvonia.dna.ui.wt.grid2.CurrentCellChangingListener.class,"currentcellchanging_listener","input_currentcellchanging_event");
		
		register(GridCellExpendListener.class,"gridcellexpend_listener","input_gridcellexpend_event");
		register(GridCellExpandListener.class,"gridcellexpand_listener","input_gridcellexpand_event");
		register(GridCellCollapseListener.class,"gridcellcollapse_listener","input_gridcellcollapse_event");
		
		// BrowserActionListener reuses input_action_event from ActionListener, so event names are
		// not unique across keys.
		register(BrowserActionListener.class, 	"browser_action_listener",		"input_action_event");
		register(GridCheckListener.class, 		"gridcellcheck_listener",		"input_gridcellcheck_event");
		register(ReloadListener.class,			"reload",						"input_reload_event");
	}

	/**
	 * 设置每个侦听对应的侦听唯一ID和事件广播名称
	 */
	public static void register(Class<? extends WTEventListener> theClass,String listenerName,String eventName){
		// Registering a class again overwrites its listener name, but a null eventName leaves any
		// earlier event name in place rather than removing it. Hashtable rejects a null class or
		// listenerName with a NullPointerException.
		listenerNameTable.put(theClass, listenerName);
		if(eventName != null)
			eventNameTable.put(theClass, eventName);
	}
	
	/**
	 * 获得每个侦听对应的唯一ID
	 */
	public static String getListenerName(Class<? extends WTEventListener> theClass){
		// Returns null for an unregistered class; a null argument makes Hashtable throw a
		// NullPointerException.
		return listenerNameTable.get(theClass);
	}
	
	/**
	 * 获得每个侦听返回的事件更新名称
	 */
	public static String getEventName(Class<? extends WTEventListener> theClass){
		return eventNameTable.get(theClass);
	}
	
	/**
	 * 获得所有侦听模型
	 */
	public static Map<Class<? extends WTEventListener>,String> getListenerNameTable() {
		return listenerNameTable;
	}
	
	/**
	 * 获得所有事件更新名称
	 */
	public static Map<Class<? extends WTEventListener>,String> getEventNameTable() {
		// Returns the live table, so callers see later register calls.
		return eventNameTable;
	}
}
