/*
 * A drop-down panel whose popup body holds an SWT List. Items and selections go straight to that
 * list. When the panel closes, the selected items are joined with commas into the panel's text,
 * and the SelectionListener, if one is set, gets an event whose widget is this ComboList.
 */
package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.util.Utility;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;

public class ComboList extends ComboPanel {

	List list;

	private SelectionListener selectionListener;

	/**
	 * @param items 下拉列表的选项
	 * @param selection 初始选中的选项
	 */
	public ComboList(Composite parent, String[] items, String[] selection, int style) {
		// The list must exist before items or a selection are applied, so the two-argument
		// constructor runs first.
		this(parent, style);
		if (items != null) {
			addItems(items);
		}
		if (selection != null) {
			setSelection(selection);
			// Apart from panel close, this is the only place the text is rebuilt from the
			// selection.
			setText(Utility.combineStrings(selection, ","));
		}
	}

	public ComboList(Composite parent, int style) {
		super(parent, style);
		initList(style);
		setPopupListener(new PopupListener() {

			public void panelPopup(PopupEvent e) {

			}

			public void panelClose(PopupEvent e) {
				String[] selections = list.getSelection();
				setText(Utility.combineStrings(selections, ","));
				if (selectionListener != null) {
					Event event = new Event();
					event.widget = ComboList.this;
					selectionListener.widgetSelected(new SelectionEvent(event));
				}
			}
		});
	}

	/**
	 * 初始化弹出体
	 */
	private void initList(int style) {
		Composite parent = getPopupBody();
		list = new List(parent, style);
		// Laying out the popup body sizes the newly added list.
		parent.layout();
	}

	public void addItem(String item) {
		list.add(item);
	}

	public void addItems(String[] items) {
		for (String item : items) {
			addItem(item);
		}
	}

	/**
	 * 注册选择监听器，下拉面板关闭、文本更新为选中项后通知
	 */
	public void setSelectionListener(SelectionListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.selectionListener = listener;
	}

	public void setSelection(String[] items) {
		if (items == null) {
			// null clears the selection; the text shown stays the same until the panel closes.
			list.deselectAll();
		} else {
			list.setSelection(items);
		}
	}
}
