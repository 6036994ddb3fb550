/*
 * Collects the changes that one request makes to a target element: property values by name,
 * children added and children removed. Storage is created on first use, so a fresh update holds
 * nothing and its iterators are empty. clearAdded and clearRemoved return a list to that state.
 * getAddedChildren returns the additions sorted by their position in the target.
 */
package com.cyvonia.dna.ui.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个界面元素在一次请求中的服务端更新：变更的属性、新增的子元素、删除的子元素
 */
public class ServerElementUpdate<T extends UIElement> {

	private final T target;

	/**
	 * 变更的属性，按首次变更的顺序
	 */
	private Map<String, Object> updatedProperties;

	private List<UIElement> addedChildren;

	private List<UIElement> removedChildren;

	public ServerElementUpdate(T target) {
		this.target = target;
	}

	public T getTarget() {
		return target;
	}

	/**
	 * 记录属性变更，同一属性只保留最后的值
	 */
	public void updateProperty(String name, Object value) {
		if (updatedProperties == null) {
			updatedProperties = new LinkedHashMap<String, Object>();
		}
		// LinkedHashMap keeps the position of a name's first put, so changing a property twice
		// updates its value without moving it.
		updatedProperties.put(name, value);
	}

	public boolean hasUpdatedProperties() {
		return updatedProperties != null && !updatedProperties.isEmpty();
	}

	public Iterator<String> iterateUpdatedPropertyNames() {
		if (updatedProperties == null) {
			return Collections.<String> emptyList().iterator();
		}
		return updatedProperties.keySet().iterator();
	}

	/**
	 * Returns null both for an unchanged property and for one changed to null;
	 * iterateUpdatedPropertyNames tells the two apart.
	 */
	public Object getUpdatedPropertyValue(String name) {
		return updatedProperties == null ? null : updatedProperties.get(name);
	}

	/**
	 * 记录新增的子元素
	 */
	public void addChild(UIElement child) {
		if (addedChildren == null) {
			addedChildren = new ArrayList<UIElement>();
		}
		// contains uses equals and scans the list, so adding the same child twice records it once.
		if (!addedChildren.contains(child)) {
			addedChildren.add(child);
		}
	}

	/**
	 * 记录删除的子元素（已在客户端存在的）
	 */
	public void removeChild(UIElement child) {
		if (removedChildren == null) {
			removedChildren = new ArrayList<UIElement>();
		}
		if (!removedChildren.contains(child)) {
			removedChildren.add(child);
		}
	}

	public boolean hasAddedChild(UIElement child) {
		return addedChildren != null && addedChildren.contains(child);
	}

	/**
	 * 撤销尚未发给客户端的新增
	 */
	public void removeAdded(UIElement child) {
		// Only the added list is touched; the same child in the removed list stays there.
		if (addedChildren != null) {
			addedChildren.remove(child);
		}
	}

	public void clearAdded() {
		addedChildren = null;
	}

	public void clearRemoved() {
		removedChildren = null;
	}

	public boolean hasAddedChildren() {
		return addedChildren != null && !addedChildren.isEmpty();
	}

	public boolean hasRemovedChildren() {
		return removedChildren != null && !removedChildren.isEmpty();
	}

	public Iterator<UIElement> iterateAddedChildren() {
		if (addedChildren == null) {
			return Collections.<UIElement> emptyList().iterator();
		}
		return addedChildren.iterator();
	}

	public Iterator<UIElement> iterateRemovedChildren() {
		if (removedChildren == null) {
			return Collections.<UIElement> emptyList().iterator();
		}
		return removedChildren.iterator();
	}

	/**
	 * 新增的子元素，按其在目标元素中的位置排序
	 * 
	 * @return 没有时返回<code>null</code>
	 */
	public UIElement[] getAddedChildren() {
		if (!hasAddedChildren()) {
			return null;
		}
		// A copy is sorted, so the recording order in addedChildren is left as it was.
		List<UIElement> sorted = new ArrayList<UIElement>(addedChildren);
		Collections.sort(sorted, new Comparator<UIElement>() {
			@Override
			public int compare(UIElement a, UIElement b) {
				// Ordered by index in the target, e.g. children recorded at 3 and then 1 come out
				// as the one at 1, then the one at 3.
				return target.indexOf(a) - target.indexOf(b);
			}
		});
		return sorted.toArray(new UIElement[sorted.size()]);
	}
}
