/*
 * Maps event attribute names such as onClick to the fully qualified name of the event class they
 * carry. The table is filled once when the class loads and has no method to change it afterwards.
 * Several names share one class: onClick and onDbClick both map to MouseEvent, and onPopup and
 * onClose to PanelEvent. getEventPath returns null for a name not in the table, and the lookup is
 * case sensitive.
 */
package com.cyvonia.dna.ui.form.registry;

import java.util.Hashtable;

public class EventPathRegistry {
	private static final Hashtable<String, String> eventLocations = new Hashtable<String, String>(
			8);

	static {
		eventLocations.put("onInited", "com.cyvonia.dna.ui.wt.events.WidgetEvent");
		eventLocations.put("onDisposed",
				"com.cyvonia.dna.ui.wt.events.WidgetEvent");
		eventLocations.put("onClick", "com.cyvonia.dna.ui.wt.events.MouseEvent");
		eventLocations
				.put("onDbClick", "com.cyvonia.dna.ui.wt.events.MouseEvent");
		eventLocations.put("onDropped",
				"com.cyvonia.dna.ui.wt.events.DragDropEvent");
		eventLocations.put("onFocusGained",
				"com.cyvonia.dna.ui.wt.events.FocusEvent");
		eventLocations
				.put("onFocusLost", "com.cyvonia.dna.ui.wt.events.FocusEvent");
		eventLocations.put("onAction", "com.cyvonia.dna.ui.wt.events.ActionEvent");
		eventLocations.put("onSelected",
				"com.cyvonia.dna.ui.wt.events.SelectionEvent");
		eventLocations.put("onCollapsed", "com.cyvonia.dna.ui.wt.events.TreeEvent");
		eventLocations.put("onExpanded", "com.cyvonia.dna.ui.wt.events.TreeEvent");
		eventLocations.put("onSelectionChanging",
				"com.cyvonia.dna.ui.wt.events.SelectionChangingEvent");
		eventLocations.put("onCheck", "com.cyvonia.dna.ui.wt.events.CheckEvent");
		eventLocations.put("onChange",
				"com.cyvonia.dna.ui.wt.events.DocumentEvent");
		eventLocations.put("onPopup", "com.cyvonia.dna.ui.wt.events.PanelEvent");
		eventLocations.put("onClose", "com.cyvonia.dna.ui.wt.events.PanelEvent");
		eventLocations.put("onSorted", "com.cyvonia.dna.ui.wt.events.SortEvent");
		eventLocations
				.put("onClosing", "com.cyvonia.dna.ui.wt.events.WindowEvent");
	}

	public static String getEventPath(String name) {
		return eventLocations.get(name);
	}
}
