/*
 * Implements a combo whose drop-down is a list. Items are added by text, and selection works by
 * index, by id or by item. Each selection updates both the list and the combo's own id and text
 * through setSelection(id, text).
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.util.StringUtils;

/**
 * 列表式的下拉视图
 * 
 */
public class ComboList extends AbstractCombo {
	/**
	 * 下拉列表视图
	 */
	private InternalList list;

	public ComboList(Composite parent) {
		this(parent, 0);
	}

	public ComboList(Composite parent, int style) {
		super(parent, style);
		// The list lives in the combo's drop-down composite, and its click and key-down events are
		// handled by client script.
		list = new InternalList(getComposite());

		list.setCssClassName("combolist");

		this.list.addClientEventHandler("node_click", jsFile,
				"handleComboViewClick");

		this.list.addClientEventHandler("key_down", jsFile,
				"handleComboViewKeyDown");
	}

	public InternalList getList() {
		return list;
	}

	/**
	 * 向下拉列表追加子项
	 * 
	 * @param text
	 */
	public void addItem(String text) {
		// Items added here get text only, so setSelection(String) can match them only if an id is
		// set elsewhere.
		ListItem item = new ListItem(list, 0);
		item.setText(text);
	}

	/**
	 * 设置选中的项(根据index)
	 * 
	 * @param index
	 *            选中项的下标
	 */
	public void setSelection(int index) {
		// Valid indexes run from 0 to itemCount minus 1. With 3 items, index 3 throws.
		if ((index >= 0) && (index <= (list.getItemCount() - 1))) {
			setSelection((ListItem) list.getItem(index));
		} else {
			throw new IllegalArgumentException("不正确的序号");
		}
	}

	/**
	 * 根据ID值选择对应的选项(如果有对应的id则为选中，否则置空)
	 * 
	 * @param id
	 */
	public void setSelection(String id) {
		// An empty id clears the selection. Otherwise the first item with an equal id is selected,
		// and no match also clears it.
		if (StringUtils.isEmpty(id))
			setSelection((ListItem) null);
		else {
			ListItem[] items = (ListItem[]) list.getItems();
			if (items != null)
				for (int i = 0; i < items.length; i++) {
					if (id.equals(items[i].getID())) {
						setSelection(items[i]);
						return;
					}
				}
			setSelection((ListItem) null);
		}
	}

	/**
	 * 选择指定项
	 * 
	 * @param item
	 */
	public void setSelection(ListItem item) {
		// A null item clears the list selection and sets the combo's id and text to empty strings.
		list.internalSetSelection(item);
		if (item != null) {
			this.setSelection(item.getID(), item.getText());
		} else {
			this.setSelection("", "");
		}
	}

	/**
	 * 清空，删除所有项
	 */
	@Override
	public void clear() {
		list.clear();
		setText(null);
	}
}
