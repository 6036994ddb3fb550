/*
 * Base event for widget events. The two-argument constructor unwraps a WidgetElement to its
 * widget, which becomes the event source, and copies the method name and the Alt, Ctrl and Shift
 * flags from the action value. When the value names an item eid, that element is looked up in the
 * widget's UI container and unwrapped to an Item.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.internal.elements.ItemElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Item;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.EventObject;

/**
 * WT基本事件类对象。用户所有的事件对象应该从此类继承。
 *
 */
public class WTEventObject extends EventObject {
	
	static final long serialVersionUID = 20080508L;

	/**
	 * 事件触发的件。
	 */
	public Widget widget;

	/**
	 * 事件触发的表格行或树(例如Tree)的节点项。
	 */
	public Item item;

	/**
	 * 触发事件的函数名称。
	 */
	public String method;

	/**
	 * 是否按下了<code>Shift</code>键。
	 */
	public boolean SHIFT = false;

	/**
	 * 是否按下了<code>Ctrl</code>键。
	 */
	public boolean CTRL = false;

	/**
	 * 是否按下了<code>Alt</code>键。
	 */
	public boolean ALT = false;

	public WTEventObject(java.lang.Object source) {
		super(source);

	}

	/**
	 * 
	 * @param sourceItemOrGrid
	 *            the object on which the <code>WTEventObject</code> was
	 *            initially triggered.
	 */
	public WTEventObject(java.lang.Object sourceItemOrGrid,
			EventActionValue inputValue) {
		// The source must be a WidgetElement or the cast throws ClassCastException; the
		// EventObject source is the widget, not the element.
		super(((WidgetElement) sourceItemOrGrid).getWidget());
		widget = ((WidgetElement) sourceItemOrGrid).getWidget();
		// With a null value, method and item stay null and all three modifier flags stay false.
		if (inputValue != null) {

			method = inputValue.getMethodName();
			ALT = inputValue.isKeyAlt();
			CTRL = inputValue.isKeyCtrl();
			SHIFT = inputValue.isKeyShift();
			if (inputValue.getItemEid() != null) {// grid时
				// The looked-up element must be an ItemElement whose widget is an Item, or a cast
				// fails.
				item = (Item) ((ItemElement) widget.getUIElement().getUIContainer()
						.getUIElementByEid(inputValue.getItemEid())).getWidget();
			}
		}
	}
}
