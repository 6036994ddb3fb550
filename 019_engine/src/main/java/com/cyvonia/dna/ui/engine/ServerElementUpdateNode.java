/*
 * Builds a tree of element updates that follows the parent–child layout of UI elements. Each node
 * keeps its update, its parent and an ordered child list. Making a node with a parent appends it
 * to that parent's children, so siblings keep their creation order. The parameterless root has
 * neither an update nor a parent.
 */
package com.cyvonia.dna.ui.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端更新树的节点：按界面元素的父子关系组织的更新，根节点没有更新
 */
public class ServerElementUpdateNode {

	private final ServerElementUpdate<UIElement> elementUpdate;

	private final ServerElementUpdateNode parent;

	private final List<ServerElementUpdateNode> children = new ArrayList<ServerElementUpdateNode>();

	/**
	 * 根节点
	 */
	public ServerElementUpdateNode() {
		this(null, null);
	}

	/**
	 * 创建节点并加到父节点的子节点末尾
	 */
	public ServerElementUpdateNode(ServerElementUpdate<UIElement> elementUpdate, ServerElementUpdateNode parent) {
		this.elementUpdate = elementUpdate;
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public ServerElementUpdate<UIElement> getElementUpdate() {
		return elementUpdate;
	}

	public ServerElementUpdateNode getParent() {
		return parent;
	}

	public List<ServerElementUpdateNode> getChildren() {
		return children;
	}
}
