/*
 * Implements a combo whose drop-down is a tree. Selecting by id searches the whole tree
 * depth-first. Selecting an item updates both the tree and the combo's id and text through
 * setSelection(id, text).
 */
package com.cyvonia.dna.ui.custom.combo;

import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;
import com.cyvonia.util.StringUtils;

/**
 * 树型结构的下拉视图
 * 
 */
public class ComboTree extends AbstractCombo {
	/**
	 * 下拉树视图
	 */
	private InternalTree tree;

	public ComboTree(Composite parent) {
		this(parent, 0);
	}

	public ComboTree(Composite parent, int style) {
		super(parent, style);
		// The tree sits in the drop-down composite, and its clicks and key-downs are handled by
		// client script.
		tree = new InternalTree(getComposite());

		tree.setCssClassName("combotree");

		this.tree.addClientEventHandler("node_click", jsFile,
				"handleComboViewClick");

		this.tree.addClientEventHandler("key_down", jsFile,
				"handleComboViewKeyDown");

	}

	public InternalTree getTree() {
		return this.tree;
	}

	/**
	 * 根据ID值选择对应的选项(如果有对应的id则为选中，否则置空)
	 * 
	 * @param id
	 */
	public void setSelection(String id) {
		// An empty id or an id that no node carries clears the selection.
		if (StringUtils.isEmpty(id)) {
			setSelection((TreeItem) null);
			return;
		} else {
			TreeItem item = findItem(id, (TreeItem[]) tree.getItems());
			if (item != null) {
				setSelection(item);
			} else {
				setSelection((TreeItem) null);
			}
		}
	}

	/**
	 * The search checks each item and then all of its descendants before moving to the next
	 * sibling. So if a root's child and a later root share an id, the child is returned.
	 */
	private TreeItem findItem(String id, TreeItem[] items) {
		if (items == null)
			return null;

		for (int i = 0; i < items.length; i++) {
			if (id.equals(items[i].getID()))
				return items[i];

			TreeItem item = findItem(id, items[i].getItems());
			if (item != null)
				return item;
		}
		return null;
	}

	/**
	 * 选择指定项
	 * 
	 * @param item
	 */
	public void setSelection(TreeItem item) {
		// A null item clears the tree selection and sets the combo's id and text to empty strings.
		tree.internalSetSelection(item);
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
		tree.clear();
		setText(null);
	}
}
