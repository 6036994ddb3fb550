/*
 * Wraps a ListElement as a list widget whose items are ListItem objects. The constructor
 * normalizes the style, the superclass builds the element through createUIElement, and the cast
 * element is kept so that listener registration goes straight to it.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionChangingListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.elements.ListElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

public class List extends Dimension<ListItem> {

	/**
	 * Cached in the constructor after super returns, and every add and remove listener method
	 * depends on it being set.
	 */
	private ListElement le;

	public List(Composite parent) {
		this(parent, 0);
	}

	@Override
	protected final Class<ListItem> getItemClass() {
		return ListItem.class;
	}

	public List(Composite parent, int style) {
		super(parent, getStyle(style));
		le = (ListElement) getUIElement();
	}

	/**
	 * Runs the style through checkBits twice, first with 64 and 131072, then with 4 and 2, and
	 * each pass works on the result of the one before.
	 */
	static int getStyle(int style) {
		style = checkBits(style, 64, 131072, 0, 0, 0, 0);
		return checkBits(style, 4, 2, 0, 0, 0, 0);
	}

	@Override
	protected WidgetElement createUIElement(int style) {
		return new ListElement(style);
	}

	public void addSelectionListener(SelectionListener l) {
		le.addListener(SelectionListener.class, l);
	}

	public void removeSelectionListener(SelectionListener l) {
		le.removeListener(SelectionListener.class, l);
	}

	public void addCheckListener(CheckListener l) {
		le.addListener(CheckListener.class, l);
	}

	public void removeCheckListener(CheckListener l) {
		le.removeListener(CheckListener.class, l);
	}

	public void addSelectionChangingListener(SelectionChangingListener l) {
		le.addListener(SelectionChangingListener.class, l);
	}

	public void removeSelectionChangingListener(SelectionChangingListener l) {
		le.removeListener(SelectionChangingListener.class, l);
	}

	/**
	 * Static entry that rejects a null list with IllegalArgumentException before it delegates to
	 * the instance lookup.
	 */
	public static IterableDropPosition getDropPosition(List list, String dropInfo) {
		if (list == null)
			throw new IllegalArgumentException("计算拖拽目标位置时必须给定目标控件");
		return list.getDropPosition(dropInfo);
	}

}
