/*
 * Base for viewers that bind model elements to the widgets that show them. It keeps the input, the
 * content, label, checked and client data providers, and elementsMap, which maps each element to
 * one Widget or to a Widget array. Subclasses build the table through newHashtable and then call
 * mapElement and unmapElement as items are created and disposed. findItems and findItem read the
 * table back so that selection, check and gray operations can locate an element's items.
 * checkProvider is meant to run before input is loaded.
 */
package com.cyvonia.dna.ui.wt.viewers;

import com.cyvonia.dna.ui.wt.events.CheckListener;
import com.cyvonia.dna.ui.wt.events.SelectionListener;
import com.cyvonia.dna.ui.wt.internal.util.CustomHashtable;
import com.cyvonia.dna.ui.wt.provider.CheckedPropertyProvider;
import com.cyvonia.dna.ui.wt.provider.ClientDataProvider;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.LabelProvider;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.Arrays;

public abstract class AbstractViewer {

	protected LabelProvider labelProvider;

	protected ContentProvider contentProvider;

	protected ClientDataProvider clientDataProvider;

	protected CheckedPropertyProvider checkedProvider;

	/**
	 * This is optional. When it is null, equals(Object,Object) falls back to Object.equals, and
	 * whatever value it holds is passed to each table made by newHashtable.
	 */
	protected IElementComparer comparer;

	protected Object input;

	/**
	 * Each value has one of two shapes: a single Widget, or a Widget array once an element has
	 * more than one item. It is null until a subclass assigns a table, and while it is null the
	 * map and unmap methods do nothing.
	 */
	protected CustomHashtable elementsMap;

	/**
	 * 获取选择的项目(带有多选属性的viewer使用)
	 * 
	 * @return
	 */
	public abstract Object[] getSelections();

	/**
	 * 获取选择的项目
	 * 
	 * @return
	 */
	public abstract Object getSelection();

	/**
	 * 设置选择的项目(带有多选属性的viewer使用)
	 * 
	 * @param selections
	 */
	public abstract void setSelections(Object[] selections);

	/**
	 * 设置选择的项目
	 * 
	 * @param obj
	 */
	public abstract void setSelection(Object obj);

	/**
	 * 设置输入源数据
	 * 
	 * @param input
	 */
	public abstract void setInput(Object input);

	/**
	 * 获取输入源数据
	 * 
	 * @return
	 */
	public abstract Object getInput();

	/**
	 * 获取viewer中对应的控件
	 * 
	 * @return
	 */
	public abstract Control getControl();

	/**
	 * 更新指定项目的属性
	 * 
	 * @param obj
	 */
	public abstract void update(Object obj);

	/**
	 * 更新所有元素的属性
	 */
	public abstract void update();

	/**
	 * 刷新
	 */
	public abstract void refresh();

	/**
	 * 添加选择事件监听
	 * 
	 * @param listener
	 */
	public abstract void addSelectionListener(SelectionListener listener);

	/**
	 * 移除选择事件监听
	 * 
	 * @param listener
	 */
	public abstract void removeSelectionListener(SelectionListener listener);

	/**
	 * 添加选择框的监听
	 * 
	 * @param listener
	 */
	public abstract void addCheckListener(CheckListener listener);

	/**
	 * 移除选择框的监听
	 * 
	 * @param listener
	 */
	public abstract void removeCheckListener(CheckListener listener);

	/**
	 * 设置元素的比较器
	 * 
	 * @param comparer
	 */
	public void setComparer(IElementComparer comparer) {
		this.comparer = comparer;
		// An already built table is kept in step here, and tables created later receive the
		// comparer through newHashtable.
		if (this.elementsMap != null) {
			this.elementsMap.setComparer(comparer);
		}
	}

	/**
	 * 设置内容提供器
	 * 
	 * @param contentProvider
	 */
	public void setContentProvider(ContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	/**
	 * 设置标签提供器
	 * 
	 * @param labelProvider
	 */
	public void setLabelProvider(LabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * 设置选中提供器
	 * 
	 * @param provider
	 */
	public void setCheckedProvider(CheckedPropertyProvider provider) {
		this.checkedProvider = provider;
	}

	/**
	 * 设置客户数据提供器
	 * 
	 * @param cp
	 */
	public void setClientDataProvider(ClientDataProvider cp) {
		this.clientDataProvider = cp;
	}

	/**
	 * 获取元素比较器
	 * 
	 * @return
	 */
	public IElementComparer getComparer() {
		return comparer;
	}

	/**
	 * 获取内容提供器
	 * 
	 * @return
	 */
	public ContentProvider getContentProvider() {
		return contentProvider;
	}

	/**
	 * 获取标签提供器
	 * 
	 * @return
	 */
	public LabelProvider getLabelProvider() {
		return labelProvider;
	}

	/**
	 * 获取选中提供器
	 * 
	 * @return
	 */
	public CheckedPropertyProvider getCheckedProvider() {
		return this.checkedProvider;
	}

	/**
	 * 获取客户数据提供器
	 * 
	 * @return
	 */
	public ClientDataProvider getClientDataProvider() {
		return clientDataProvider;
	}

	/**
	 * 获取对象是否选中(带有多选属性的viewer使用)
	 * 
	 * @return
	 */
	public abstract boolean getChecked(Object element);

	/**
	 * 获取所有选中的对象
	 * 
	 * @return
	 */
	public abstract Object[] getCheckedElements();

	/**
	 * 设置对象是否选中(带有多选属性的viewer使用)
	 * 
	 * @return
	 */
	public abstract boolean setChecked(Object element, boolean state);

	/**
	 * 设置对象选中
	 * 
	 * @param elements
	 */
	public abstract void setCheckedElements(Object[] elements);

	/**
	 * 获取对象是否灰显(带有多选属性的viewer使用)
	 * 
	 * @return
	 */
	public abstract boolean getGrayed(Object element);

	/**
	 * 获取所有灰显的对象
	 * 
	 * @return
	 */
	public abstract Object[] getGrayedElements();

	/**
	 * 设置对象是否灰显(带有多选属性的viewer使用)
	 * 
	 * @return
	 */
	public abstract boolean setGrayed(Object element, boolean state);

	/**
	 * 设置要灰显的对象
	 * 
	 * @param elements
	 */
	public abstract void setGrayedElements(Object[] elements);

	/**
	 * 查找匹配element的第一个item
	 * 
	 * @param element
	 * @return 子类中使用
	 */
	public final Widget findItem(Object element) {
		// Returns the first bound widget, or null when no widget is bound.
		Widget[] result = findItems(element);
		return result.length == 0 ? null : result[0];
	}

	/**
	 * One shared empty array is returned by every lookup that finds no match, so no new array is
	 * allocated.
	 */
	private static Widget[] NO_WIDGETS = new Widget[0];

	/**
	 * 查找所有匹配element的项(子类中使用，viewer是多项对象的抽象类，所有最后返回item[])
	 * 
	 * @param element
	 * @return
	 */
	public final Widget[] findItems(Object element) {
		// The stored value is unwrapped by shape: null yields the empty array, a lone Widget is
		// wrapped in a one-element array, and an array is cast and returned.
		Object widgetOrWidgets = this.elementsMap.get(element);
		if (widgetOrWidgets == null) {
			return NO_WIDGETS;
		} else if (widgetOrWidgets instanceof Widget) {
			return new Widget[] { (Widget) widgetOrWidgets };
		} else {
			return (Widget[]) widgetOrWidgets;
		}

	}

	/**
	 * 将element和item对应，在map中绑定
	 * 
	 * @param element
	 * @param item
	 */
	protected void mapElement(Object element, Widget item) {
		// With no table there is nothing to record, so the binding is skipped without error.
		if (this.elementsMap == null) {
			return;
		}
		Object widgetOrWidgets = this.elementsMap.get(element);

		// 如果没有
		if (widgetOrWidgets == null) {// 没有绑定
			this.elementsMap.put(element, item);
		} else if (widgetOrWidgets instanceof Widget) {// 只有一个
			// Binding the same instance again is ignored, so an item is never listed twice.
			if (widgetOrWidgets == item) {
				return;
			}
			// A second item promotes the single value to a two-element array; for example, binding
			// A and then B stores [A, B].
			this.elementsMap.put(element, new Widget[] { (Widget) widgetOrWidgets, item });
		} else {// 已经绑定了多个
			Widget[] widgets = (Widget[]) widgetOrWidgets;
			// An item that is already in the array leaves the array unchanged.
			int indexOfItem = Arrays.asList(widgets).indexOf(item);
			if (indexOfItem != -1) {
				return;
			}
			int length = widgets.length;
			// The array is replaced rather than grown in place: a copy one slot longer gets the
			// new item at the end, so [A, B] plus C becomes [A, B, C].
			Widget[] widgetsPlus1 = new Widget[length + 1];
			System.arraycopy(widgets, 0, widgetsPlus1, 0, length);
			widgetsPlus1[length] = item;
			this.elementsMap.put(element, widgetsPlus1);
		}
	}

	/**
	 * 判断两个对象是否相同
	 * 
	 * @param elementA
	 * @param elementB
	 * @return
	 */
	protected boolean equals(Object elementA, Object elementB) {
		// Null equals only null, and a non-null first argument is compared by its own equals or by
		// the comparer, so the comparer never receives a null first argument.
		if (this.comparer == null) {
			return (elementA == null) ? elementB == null : elementA.equals(elementB);
		} else {
			return elementA == null ? elementB == null : this.comparer.equals(elementA, elementB);
		}
	}

	/**
	 * 新建一个hashtable
	 * 
	 * @param capacity
	 * @return
	 */
	CustomHashtable newHashtable(int capacity) {
		// Each new table is given the comparer that is current at the time of creation.
		return new CustomHashtable(capacity, getComparer());
	}

	/**
	 * root即input
	 * 
	 * @return
	 */
	protected Object getRoot() {
		return getInput();
	}

	/**
	 * 清空map对象
	 */
	protected void unmapAllElements() {
		if (this.elementsMap != null) {
			// Every binding is dropped by swapping in a fresh table of capacity 13 with the
			// current comparer, and a null table stays null.
			this.elementsMap = newHashtable(13);
		}
	}

	/**
	 * 移除对应项
	 * 
	 * @param element
	 */
	protected void unmapElement(Object element) {
		if (this.elementsMap != null) {
			// Removes every widget bound to the element in one step, whether one or many.
			this.elementsMap.remove(element);
		}
	}

	/**
	 * 在map中解除item和element的绑定
	 * 
	 * @param element
	 * @param item
	 */
	protected void unmapElement(Object element, Widget item) {
		if (this.elementsMap == null) {
			return;
		}
		// Unlike the single-argument overload, this removes only the given item and leaves the
		// element's other items bound.
		Object widgetOrWidgets = this.elementsMap.get(element);

		if (widgetOrWidgets == null) {
			return;
		}
		if (widgetOrWidgets instanceof Widget) {
			// A lone bound widget is removed only when it is this exact instance.
			if (item == widgetOrWidgets) {
				this.elementsMap.remove(element);
			}
		} else {
			Widget[] widgets = (Widget[]) widgetOrWidgets;
			int indexOfItem = Arrays.asList(widgets).indexOf(item);
			if (indexOfItem == -1) {
				return;
			}
			int length = widgets.length;
			// When the item is at the head, a one-element array removes the key entirely instead
			// of leaving an empty array, and a longer array keeps its tail.
			if (indexOfItem == 0) {
				if (length == 1) {
					this.elementsMap.remove(element);
				} else {
					Widget[] widgetsLess1 = new Widget[length - 1];
					System.arraycopy(widgets, 1, widgetsLess1, 0, length - 1);
					this.elementsMap.put(element, widgetsLess1);
				}
			} else {
				// Otherwise the parts before and after the index are copied; removing B at index 1
				// from [A, B, C] copies [A], then [C], giving [A, C]. A two-element array leaves a
				// one-element array rather than a lone Widget, and findItems accepts both shapes.
				Widget[] widgetsLess1 = new Widget[length - 1];
				System.arraycopy(widgets, 0, widgetsLess1, 0, indexOfItem);
				System.arraycopy(widgets, indexOfItem + 1, widgetsLess1, indexOfItem, length - indexOfItem - 1);
				this.elementsMap.put(element, widgetsLess1);
			}
		}
	}

	/**
	 * 控件是否带有选择框样式
	 */
	protected boolean isCheckStyle() {
		// Tests bit 0x20 of the control's style; ListViewer uses the result to decide whether
		// check and gray flags are applied to items.
		if ((this.getControl().getStyle() & 0x20) != 0) {
			return true;
		}
		return false;
	}

	protected void checkProvider() {
		// Only the content and label providers are required here, and the checked and client data
		// providers are not checked.
		if (contentProvider == null) {
			throw new IllegalStateException("内容提供器不能为空");
		}
		if (this.labelProvider == null) {
			throw new IllegalStateException("标签提供器不能为空");
		}
	}
}
