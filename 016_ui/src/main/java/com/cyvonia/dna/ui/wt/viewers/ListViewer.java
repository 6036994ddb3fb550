/*
 * Shows the elements of an input as items of a List widget. setInput checks the providers, clears
 * the widget, asks the content provider for the elements and inserts one ListItem per element.
 * Each insert records the element three ways: as the item's data, at the same position in listMap,
 * and in the inherited elementsMap so that selection, check and gray calls can find its items.
 * updateNode then fills an item's text and image, client data and check flags from the providers,
 * and refresh reloads the stored input.
 */
package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.util.CustomHashtable;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ListViewer extends AbstractViewer {

	protected List list;

	/**
	 * Elements in widget order, kept aligned with the items by insert and remove and read by
	 * getElementAt and indexOf.
	 */
	protected java.util.List listMap = new ArrayList();

	public ListViewer(Composite parent) {
		this(parent, 770);
	}

	public ListViewer(Composite parent, int style) {
		this.list = new List(parent, style);
	}
	
	/**
	 * The table of element bindings stays null until setInput builds it, so mapElement and
	 * unmapElement do nothing before then.
	 */
	public ListViewer(List list) {
		this.list = list;
	}

	@Override
	public Control getControl() {
		return this.list;
	}

	public List getList() {
		return this.list;
	}

	@Override
	public void addSelectionListener(SelectionListener listener) {
		this.list.addSelectionListener(listener);
	}

	@Override
	public void removeSelectionListener(SelectionListener listener) {
		this.list.removeSelectionListener(listener);
	}

	@Override
	public void addCheckListener(CheckListener listener) {
		this.list.addCheckListener(listener);
	}

	@Override
	public void removeCheckListener(CheckListener listener) {
		this.list.removeCheckListener(listener);
	}

	@Override
	public Object[] getSelections() {
		// The set drops duplicates and items without data, so the result can be shorter than the
		// widget selection, and its order follows the HashSet rather than the list.
		Set selection = new HashSet();
		ListItem[] items = this.list.getSelection();
		if (items.length == 0) {
			return new Object[0];
		}
		for (int i = 0; i < items.length; i++) {
			ListItem item = items[i];
			Object obj = item.getData();
			if (obj != null) {
				selection.add(obj);
			}
		}
		return selection.toArray();
	}

	@Override
	public void setSelections(Object[] selection) {
		// Clearing happens first, so a null or empty array means deselect everything. Each element
		// then selects all of its bound items, and null entries are skipped.
		this.list.deselectAll();
		if (selection == null || selection.length == 0) {
			return;
		}

		for (int i = 0; i < selection.length; i++) {
			Object element = selection[i];
			if (element == null) {
				continue;
			}
			ListItem[] items = this.convertItems(this.findItems(element));
			this.list.select(items);
		}
	}

	@Override
	public Object getSelection() {
		ListItem[] items = this.list.getSelection();
		if (items.length == 0) {
			return null;
		}
		// Only the first selected item's data is returned, even when several items are selected.
		return items[0].getData();
	}

	@Override
	public void setSelection(Object selection) {
		// A null argument stops after deselectAll; otherwise the selection becomes every item
		// bound to the element.
		this.list.deselectAll();

		if (selection == null) {
			return;
		}
		ListItem[] items = this.convertItems(this.findItems(selection));
		this.list.setSelection(items);

	}

	/**
	 * Each widget is cast to ListItem, which holds because insert and update bind only ListItems.
	 */
	private ListItem[] convertItems(Widget[] widgets) {
		int len = widgets.length;
		ListItem[] items = new ListItem[len];
		for (int i = 0; i < len; i++) {
			items[i] = (ListItem) widgets[i];
		}
		return items;
	}

	@Override
	public void setInput(Object input) {
		// Providers are checked before anything is cleared, so a missing provider throws while the
		// old contents are still intact.
		this.checkProvider();
		this.listMap.clear();
		this.list.clear();
		this.setSelections(null);
		this.input = input;

		Object[] elements = this.getContentProvider().getElements(input);
		// The new table is sized to twice the element count, or 5 when the content provider
		// returns null; for example, 4 elements give capacity 8. It replaces the old table before
		// add maps the new items.
		this.elementsMap = this
				.newHashtable(elements == null ? 5 : elements.length * 2);
		this.add(elements);

	}

	@Override
	public Object getInput() {
		return this.input;
	}
	
	@Override
	public void refresh() {
		// Rebuilds every item from the stored input, which also clears the selection.
		this.setInput(input);
	}

	@Override
	public void update() {
		// Re-reads labels, client data and check flags for each existing item from its own data,
		// without adding or removing items.
		ListItem[] items = this.list.getItems();
		int len = items.length;
		for (int i = 0; i < len; i++) {
			ListItem item = items[i];
			Object element = item.getData();
			this.updateNode(element, item);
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
		// The stored data can be a different object from obj. Every matched item then takes obj as
		// its new data.
		Object oldObj = widgets[0].getData();
		for (int i = 0; i < widgets.length; i++) {
			ListItem item = (ListItem) widgets[i];
			item.setData(obj);
			this.updateNode(obj, item);
		}
		// When the instance has changed, the old key's bindings are dropped and all the items are
		// rebound under obj.
		if (oldObj != obj) {
			unmapElement(oldObj);
			for (int i = 0; i < widgets.length; i++) {
				this.mapElement(obj, widgets[i]);
			}
		}
	}

	@Override
	public boolean getChecked(Object element) {
		// Only the first item bound to the element is read, and an unbound element reports false.
		Widget widget = this.findItem(element);
		if (widget instanceof ListItem) {
			return (((ListItem) widget).getChecked());
		}
		return false;
	}

	@Override
	public Object[] getCheckedElements() {
		ListItem[] children = this.getList().getItems();
		// Collects the data of checked items in list order, so an element shown by several checked
		// items appears once per item.
		ArrayList v = new ArrayList(children.length);
		for (int i = 0; i < children.length; i++) {
			ListItem item = (ListItem) children[i];
			if (item.getChecked()) {
				v.add(item.getData());
			}
		}
		return v.toArray();
	}

	@Override
	public boolean getGrayed(Object element) {
		Widget widget = this.findItem(element);
		if (widget instanceof ListItem) {
			return (((ListItem) widget).getGrayed());
		}
		return false;
	}

	@Override
	public Object[] getGrayedElements() {
		ListItem[] children = this.getList().getItems();
		ArrayList v = new ArrayList(children.length);
		for (int i = 0; i < children.length; i++) {
			ListItem item = (ListItem) children[i];
			if (item.getGrayed()) {
				v.add(item.getData());
			}
		}
		return v.toArray();
	}

	@Override
	public boolean setChecked(Object element, boolean state) {
		// Returns true only when an item was found, and only that first bound item is changed.
		if (element == null) {
			return false;
		}
		Widget widget = this.findItem(element);
		if (widget instanceof ListItem) {
			((ListItem) widget).setChecked(state);
			return true;
		}
		return false;

	}

	@Override
	public void setCheckedElements(Object[] elements) {
		if (elements == null) {
			return;
		}
		// The elements go into a table from newHashtable, which gets the viewer's comparer. Its
		// capacity is twice the count plus one, so 3 elements give 7.
		CustomHashtable set = newHashtable(elements.length * 2 + 1);
		for (int i = 0; i < elements.length; i++) {
			set.put(elements[i], elements[i]);
		}
		ListItem[] items = this.getList().getItems();
		for (int i = 0; i < items.length; i++) {
			ListItem item = items[i];
			Object element = item.getData();
			if (element != null) {
				boolean check = set.containsKey(element);
				// Every item with data is made to match the array: listed elements become checked
				// and all others unchecked, and setChecked is called only where the state differs.
				if (item.getChecked() != check) {
					item.setChecked(check);
				}
			}
		}
	}

	@Override
	public boolean setGrayed(Object element, boolean state) {
		if (element == null) {
			return false;
		}
		Widget widget = this.findItem(element);
		if (widget instanceof ListItem) {
			((ListItem) widget).setGrayed(state);
			return true;
		}
		return false;
	}

	@Override
	public void setGrayedElements(Object[] elements) {
		if (elements == null) {
			return;
		}
		// Applies the same approach as setCheckedElements to the gray flag.
		CustomHashtable set = newHashtable(elements.length * 2 + 1);
		for (int i = 0; i < elements.length; i++) {
			set.put(elements[i], elements[i]);
		}
		ListItem[] items = this.getList().getItems();
		for (int i = 0; i < items.length; i++) {
			ListItem item = items[i];
			Object element = item.getData();
			if (element != null) {
				boolean gray = set.containsKey(element);
				if (item.getGrayed() != gray) {
					item.setGrayed(gray);
				}
			}
		}
	}

	public Object getElementAt(int index) {
		// An index outside 0 to size minus 1 yields null rather than an exception.
		if (index > -1 && index < this.listMap.size()) {
			return this.listMap.get(index);
		}
		return null;
	}

	public void add(Object element) {
		if (element == null) {
			return;
		}
		this.add(new Object[] { element });
	}

	public void add(Object[] elements) {
		if (elements == null || elements.length == 0) {
			return;
		}
		// New items are appended after the current last item; with 3 items, two new elements go to
		// positions 3 and 4.
		int startIndex = this.list.getItemCount();
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			this.insert(element, startIndex + i);
		}
	}

	public void insert(Object element, int index) {
		if (element == null) {
			return;
		}
		// Valid positions run from 0 up to the current item count inclusive, and the count itself
		// means append.
		if (index <= -1 || index > this.list.getItemCount()) {
			throw new IllegalArgumentException("插入位置index不合法");
		}
		// The item is created at index and the element is placed at the same index of listMap, so
		// getElementAt stays aligned with widget order.
		ListItem item = new ListItem(this.list, 0, index);
		item.setData(element);
		this.listMap.add(index, element);
		this.mapElement(element, item);
		this.updateNode(element, item);
	}

	public void remove(Object element) {
		if (element == null) {
			return;
		}
		// listMap loses only its first matching entry, while every widget bound to the element is
		// disposed and its bindings are dropped.
		int index = this.indexOf(element);
		if (index != -1) {
			this.listMap.remove(index);
		}
		Widget[] widgets = this.findItems(element);
		if (widgets.length == 0) {
			return;
		}
		for (Widget widget : widgets) {
			widget.dispose();
		}
		this.unmapElement(element);
	}

	public void remove(Object[] elements) {
		if (elements == null || elements.length == 0) {
			return;
		}
		for (int i = 0; i < elements.length; i++) {
			Object element = elements[i];
			this.remove(element);
		}
	}

	public int indexOf(Object element) {
		// With no comparer, listMap's equals-based indexOf decides the position; with one, a
		// linear scan uses the comparer. An absent element gives -1.
		if (this.getComparer() == null) {
			return this.listMap.indexOf(element);
		}
		int size = listMap.size();
		for (int i = 0; i < size; i++) {
			if (comparer.equals(element, listMap.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The label provider is required here, while the client data and checked providers are
	 * optional.
	 */
	private void updateNode(Object element, ListItem item) {
		if (item == null) {
			return;
		}
		this.updateLabel(element, item);
		this.updateClientData(element, item);
		this.updateCheckedProperty(element, item);
	}

	private void updateLabel(Object element, ListItem item) {
		item.setImage(labelProvider.getImage(element));
		item.setText(labelProvider.getText(element));
	}

	private void updateClientData(Object element, ListItem item) {
		if (clientDataProvider != null) {
			item.setClientData(clientDataProvider.getClientData(element));
		}
	}

	private void updateCheckedProperty(Object element, ListItem item) {
		// 如果没有选择框就不处理
		if (!this.isCheckStyle()) {
			return;
		}

		if (checkedProvider != null) {
			if (checkedProvider.getChecked(element)) {
				item.setChecked(true);
			}
			if (checkedProvider.getGrayed(element)) {
				item.setGrayed(true);
			}
		}
	}

}
