/*
 * Models a tree node with a three-state expanded flag and child nodes that are read under
 * read-privilege checks.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.internal.JWTUtil;

public class TreeItemElement extends DimensionItemElement {

	public TreeItemElement(int style) {
		super(style);
	}

	/**
	 * 获取树节点的展开状态
	 * 
	 * @return
	 */
	public Boolean getExpanded() {
		return (Boolean) getProperty("expanded");
	}

	public TreeItemElement getItem(int index) {
		JWTUtil.checkReadPrivilege(this);
		return (TreeItemElement) getChild(index);
	}

	public int getItemCount() {
		JWTUtil.checkReadPrivilege(this);
		return getChildrenCount();
	}

	/**
	 * 设置树节点的展开状态
	 * 
	 * @param newValue true-展开 false-收起 null-默认
	 */
	public void setExpanded(Boolean newValue) {
		setProperty("expanded", newValue);
	}

	public TreeElement getTreeElement() {
		// Walks up past nested tree items to the nearest TreeElement ancestor, and returns null
		// when the chain ends without one, as for a detached item.
		UIElement parent = getParent();
		while (parent != null && !(parent instanceof TreeElement)) {
			parent = parent.getParent();
		}
		return (TreeElement) parent;
	}
}
