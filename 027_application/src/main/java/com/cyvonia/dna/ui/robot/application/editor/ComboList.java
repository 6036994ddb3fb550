package com.cyvonia.dna.ui.robot.application.editor;

import com.cyvonia.dna.ui.robot.application.util.Utility;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class ComboList extends ComboPanel {

	List list;

	public ComboList(Composite parent, int style) {
		super(parent, style);
		initList(style);
		setPopupListener(new PopupListener() {

			public void panelPopup(PopupEvent e) {

			}

			public void panelClose(PopupEvent e) {
				String[] selections = list.getSelection();
				setText(Utility.combineStrings(selections, ","));
			}
		});
	}

	/**
	 * 初始化弹出体
	 */
	private void initList(int style) {
		Composite parent = getPopupBody();
		list = new List(parent, style);
		parent.layout();
	}

	public void addItem(String item) {
		list.add(item);
	}

	public void setSelection(String[] items) {
		if (items == null) {
			list.deselectAll();
		} else {
			list.setSelection(items);
		}
	}
}
