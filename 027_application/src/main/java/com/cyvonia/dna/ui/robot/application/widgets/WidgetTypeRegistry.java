/*
 * Maps a widget type name to the UIElement subclass that represents it, so callers can choose
 * which element class to use for a named widget. The table is filled once by the static
 * initializer when the class loads, and is only read afterwards through getTypeClass.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

import java.util.HashMap;
import java.util.Map;

final class WidgetTypeRegistry {

	/**
	 * Keys are exact, case-sensitive type names, so "Grid" and "grid" are different entries.
	 */
	private static final Map<String, Class<? extends UIElement>> map = 
			new HashMap<String, Class<? extends UIElement>>();
	static {
		map.put("Button", ButtonElement.class);
		map.put("TreeItem", TreeItemElement.class);
		map.put("Composite", CompositeElement.class);
		map.put("Shell", ShellElement.class);
		map.put("Tree", TreeElement.class );
		map.put("Label", LabelElement.class );
		map.put("TabFolder", TabFolderElement.class );
		map.put("TabItem", TabItemElement.class );
		map.put("Accordion", AccordionElement.class);
		map.put("AccordionItem", AccordionItemElement.class);
		map.put("Text", TextElement.class);
		map.put("Group", GroupElement.class);
		map.put("Spinner", SpinnerElement.class );
		map.put("List", ListElement.class );
		map.put("ListItem", ListItemElement.class );
		map.put("Table", TableElement.class );
		map.put("TableItem", TableItemElement.class );
		map.put("ComboPanel", ComboPanelElement.class );
		map.put("SashForm", SashFormElement.class );
		map.put("ToolBar", ToolBarElement.class);
		map.put("ToolItem", ToolItemElement.class );
		map.put("Grid",GridElement.class);
		map.put("Window", WindowElement.class);
		map.put("LWTree", LWTreeElement.class);
		map.put("LWTable", LWTableElement.class);
		map.put("LWList", LWListElement.class);
		map.put("ProgressBar", ProgressBarElement.class);
		map.put("DateTime", DateTimeElement.class);
		map.put("ImageBorderComposite", ImageBorderCompositeElement.class);
		map.put("RichList", RichListElement.class);
		map.put("StyledPanel", StyledPanelElement.class);
		map.put("ScrolledPanel", ScrolledPanelElement.class);
	}
	
	/**
	 * Never returns null: an unlisted or differently cased name, or null itself (no null key is
	 * stored), yields the base UIElement class. For example, "Slider" gives UIElement while
	 * "Spinner" gives SpinnerElement.
	 */
	public static Class<? extends UIElement> getTypeClass ( String type ) {
		
		Class<? extends UIElement> clazz = map.get ( type );
		
		if ( clazz == null ) {
			clazz = UIElement.class;
		}
		
		return clazz;
	}



}
