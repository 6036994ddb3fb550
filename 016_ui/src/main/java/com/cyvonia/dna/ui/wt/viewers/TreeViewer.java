/*
 * Shows the elements of a TreeContentProvider as items of a Tree, creating an item's children only
 * when it is first expanded. Each real item carries its element as data and is recorded through
 * mapElement, so findItem and findItems can go from element to item. An item whose children are
 * not built yet holds a single child with null data. setInput rebuilds everything, expansion
 * replaces the placeholder, and the update, check and gray operations walk only the items built so
 * far.
 */
package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.events.TreeListener;
import com.cyvonia.dna.ui.wt.internal.util.CustomHashtable;
import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Tree;
import com.cyvonia.dna.ui.wt.widgets.TreeItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 树查看器：由树内容提供器（TreeContentProvider）提供的元素构成树节点；
 * 节点的子节点在首次展开时才创建（未展开前挂一个无数据的占位子节点）
 */
public class TreeViewer extends AbstractViewer {

	protected Tree tree;

	public TreeViewer(Composite parent) {
		this(parent, 770);
	}

	public TreeViewer(Composite parent, int style) {
		this(new Tree(parent, style));
	}

	public TreeViewer(Tree tree) {
		this.tree = tree;
		// Expansion events go to createChildren, which ignores items already filled, so repeated
		// expansions never duplicate children.
		this.tree.addTreeListener(new TreeListener() {
			public void treeExpanded(TreeEvent e) {
				if (e.item instanceof TreeItem) {
					createChildren((TreeItem) e.item);
				}
			}

			public void treeCollapsed(TreeEvent e) {
			}
		});
	}

	@Override
	public Control getControl() {
		return this.tree;
	}

	public Tree getTree() {
		return this.tree;
	}

	@Override
	public void addSelectionListener(SelectionListener listener) {
		this.tree.addSelectionListener(listener);
	}

	@Override
	public void removeSelectionListener(SelectionListener listener) {
		this.tree.removeSelectionListener(listener);
	}

	@Override
	public void addCheckListener(CheckListener listener) {
		this.tree.addCheckListener(listener);
	}

	@Override
	public void removeCheckListener(CheckListener listener) {
		this.tree.removeCheckListener(listener);
	}

	public void addTreeListener(TreeListener listener) {
		this.tree.addTreeListener(listener);
	}

	public void removeTreeListener(TreeListener listener) {
		this.tree.removeTreeListener(listener);
	}

	private TreeContentProvider getTreeContentProvider() {
		return (TreeContentProvider) this.getContentProvider();
	}

	@Override
	public void setInput(Object input) {
		this.checkProvider();
		this.tree.removeAll();
		this.input = input;
		Object[] elements = this.getContentProvider().getElements(input);
		// Sized about twice the top-level count: 4 elements give 9, and a null result gives 5. The
		// new table drops every mapping from the previous input, which refresh relies on to
		// rebuild from scratch.
		this.elementsMap = this.newHashtable(elements == null ? 5 : elements.length * 2 + 1);
		if (elements != null) {
			for (Object element : elements) {
				if (element != null) {
					this.createItem(null, element);
				}
			}
		}
	}

	@Override
	public Object getInput() {
		return this.input;
	}

	@Override
	public void refresh() {
		this.setInput(this.input);
	}

	private TreeItem createItem(TreeItem parentItem, Object element) {
		TreeItem item = parentItem == null ? new TreeItem(this.tree, 0) : new TreeItem(parentItem, 0);
		item.setData(element);
		this.mapElement(element, item);
		this.updateNode(element, item);
		// Only the presence of children is asked here; the dataless placeholder lets the tree show
		// the item as expandable without calling getChildren.
		if (this.getTreeContentProvider().hasChildren(element)) {
			new TreeItem(item, 0);
		}
		return item;
	}

	/**
	 * 把占位子节点换成内容提供器给出的子节点
	 */
	private void createChildren(TreeItem item) {
		TreeItem[] children = item.getItems();
		// Anything other than exactly one dataless child means the children were already built or
		// there are none, so nothing is recreated.
		if (children.length != 1 || children[0].getData() != null) {
			return;
		}
		// The placeholder is disposed before the real children are added; if getChildren returns
		// null or only nulls, the item ends with no children.
		children[0].dispose();
		Object[] elements = this.getTreeContentProvider().getChildren(item.getData());
		if (elements != null) {
			for (Object element : elements) {
				if (element != null) {
					this.createItem(item, element);
				}
			}
		}
	}

	/**
	 * 展开或收起元素对应的节点
	 */
	public void setExpandedState(Object element, boolean expanded) {
		if (element == null) {
			return;
		}
		// An element may map to several items; each is filled before it is expanded, so the opened
		// item shows real children.
		for (Widget widget : this.findItems(element)) {
			TreeItem item = (TreeItem) widget;
			if (expanded) {
				this.createChildren(item);
			}
			if (item.getExpanded() != expanded) {
				item.setExpanded(expanded);
			}
		}
	}

	public boolean getExpandedState(Object element) {
		Widget widget = this.findItem(element);
		return widget instanceof TreeItem && ((TreeItem) widget).getExpanded();
	}

	@Override
	public Object[] getSelections() {
		// The set drops duplicate elements while keeping selection order, and placeholders are
		// skipped because their data is null.
		Set<Object> selection = new LinkedHashSet<Object>();
		for (TreeItem item : this.tree.getSelection()) {
			if (item.getData() != null) {
				selection.add(item.getData());
			}
		}
		return selection.toArray();
	}

	@Override
	public Object getSelection() {
		TreeItem[] items = this.tree.getSelection();
		if (items.length == 0) {
			return null;
		}
		// Only the first selected item counts, and its data is returned without the null check
		// that getSelections applies.
		return items[0].getData();
	}

	@Override
	public void setSelections(Object[] selections) {
		this.tree.deselectAll();
		if (selections == null) {
			return;
		}
		for (Object element : selections) {
			if (element != null) {
				// select adds to the selection, so the items of all elements accumulate after the
				// single deselectAll; an element without items contributes an empty array.
				this.tree.select(this.convertItems(this.findItems(element)));
			}
		}
	}

	@Override
	public void setSelection(Object selection) {
		this.tree.deselectAll();
		if (selection == null) {
			return;
		}
		// Unlike setSelections, this replaces the selection with the items of one element.
		this.tree.setSelection(this.convertItems(this.findItems(selection)));
	}

	private TreeItem[] convertItems(Widget[] widgets) {
		TreeItem[] items = new TreeItem[widgets.length];
		for (int i = 0; i < widgets.length; i++) {
			items[i] = (TreeItem) widgets[i];
		}
		return items;
	}

	@Override
	public void update() {
		for (TreeItem item : this.allItems()) {
			this.updateNode(item.getData(), item);
		}
	}

	@Override
	public void update(Object obj) {
		if (obj == null) {
			return;
		}
		Widget[] widgets = this.findItems(obj);
		if (widgets.length == 0) {
			return;
		}
		// findItems goes through the element map, so obj may be a new instance equal to the stored
		// one; every matching item takes obj as data and is relabelled.
		Object oldObj = widgets[0].getData();
		for (Widget widget : widgets) {
			widget.setData(obj);
			this.updateNode(obj, (TreeItem) widget);
		}
		// Identity check: when obj replaces an equal but distinct instance, the mappings are
		// rebuilt so that later lookups hold the new instance rather than the old one.
		if (oldObj != obj) {
			this.unmapElement(oldObj);
			for (Widget widget : widgets) {
				this.mapElement(obj, widget);
			}
		}
	}

	/**
	 * 已创建的全部节点（不含占位节点），先序
	 */
	private java.util.List<TreeItem> allItems() {
		java.util.List<TreeItem> result = new ArrayList<TreeItem>();
		for (TreeItem item : this.tree.getItems()) {
			collect(item, result);
		}
		return result;
	}

	private static void collect(TreeItem item, java.util.List<TreeItem> result) {
		// Null data marks a placeholder, which has no children of its own, so the walk stops
		// there; items under unexpanded nodes are never visited.
		if (item.getData() == null) {
			return;
		}
		result.add(item);
		for (TreeItem child : item.getItems()) {
			collect(child, result);
		}
	}

	@Override
	public boolean getChecked(Object element) {
		Widget widget = this.findItem(element);
		return widget instanceof TreeItem && ((TreeItem) widget).getChecked();
	}

	@Override
	public Object[] getCheckedElements() {
		// Only built items are examined, so checked elements under nodes never expanded are not
		// reported.
		java.util.List<Object> result = new ArrayList<Object>();
		for (TreeItem item : this.allItems()) {
			if (item.getChecked()) {
				result.add(item.getData());
			}
		}
		return result.toArray();
	}

	@Override
	public boolean setChecked(Object element, boolean state) {
		if (element == null) {
			return false;
		}
		Widget widget = this.findItem(element);
		if (widget instanceof TreeItem) {
			((TreeItem) widget).setChecked(state);
			return true;
		}
		return false;
	}

	@Override
	public void setCheckedElements(Object[] elements) {
		if (elements == null) {
			return;
		}
		// The set comes from newHashtable, as the element map does, so matching uses the same
		// equality. For example, elements [a, b] check the items of a and b and uncheck every
		// other built item, changing only items whose state differs.
		CustomHashtable set = this.newHashtable(elements.length * 2 + 1);
		for (Object element : elements) {
			set.put(element, element);
		}
		for (TreeItem item : this.allItems()) {
			boolean check = set.containsKey(item.getData());
			if (item.getChecked() != check) {
				item.setChecked(check);
			}
		}
	}

	@Override
	public boolean getGrayed(Object element) {
		Widget widget = this.findItem(element);
		return widget instanceof TreeItem && ((TreeItem) widget).getGrayed();
	}

	@Override
	public Object[] getGrayedElements() {
		java.util.List<Object> result = new ArrayList<Object>();
		for (TreeItem item : this.allItems()) {
			if (item.getGrayed()) {
				result.add(item.getData());
			}
		}
		return result.toArray();
	}

	@Override
	public boolean setGrayed(Object element, boolean state) {
		if (element == null) {
			return false;
		}
		Widget widget = this.findItem(element);
		if (widget instanceof TreeItem) {
			((TreeItem) widget).setGrayed(state);
			return true;
		}
		return false;
	}

	@Override
	public void setGrayedElements(Object[] elements) {
		if (elements == null) {
			return;
		}
		// Same matching as setCheckedElements, applied to the grayed state.
		CustomHashtable set = this.newHashtable(elements.length * 2 + 1);
		for (Object element : elements) {
			set.put(element, element);
		}
		for (TreeItem item : this.allItems()) {
			boolean gray = set.containsKey(item.getData());
			if (item.getGrayed() != gray) {
				item.setGrayed(gray);
			}
		}
	}

	private void updateNode(Object element, TreeItem item) {
		item.setImage(this.labelProvider.getImage(element));
		item.setText(this.labelProvider.getText(element));
		if (this.clientDataProvider != null) {
			item.setClientData(this.clientDataProvider.getClientData(element));
		}
		// A provider answering false leaves the item's current checked or grayed state as it is.
		// Only true is applied, and only for check-style viewers that have a checked provider.
		if (this.isCheckStyle() && this.checkedProvider != null) {
			if (this.checkedProvider.getChecked(element)) {
				item.setChecked(true);
			}
			if (this.checkedProvider.getGrayed(element)) {
				item.setGrayed(true);
			}
		}
	}
}
