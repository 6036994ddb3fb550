/*
 * Indexes SpreadInfoNode trees by element id under a root node whose id is null, which stands for
 * the top level. Nodes are created under an existing parent and recorded in a map. Removal
 * detaches nodes and drops their whole subtree from the map.
 */
package com.cyvonia.dna.ui.lightweight.update;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpreadInfoNodeRegistry {

	private SpreadInfoNode root;
	private Map<String, SpreadInfoNode> allSpreadInfoNodes = new HashMap<>();

	public SpreadInfoNodeRegistry() {
		root = new SpreadInfoNode(null);
	}

	/**
	 * A null parentId means the root; an unknown parent throws IllegalArgumentException. A
	 * duplicate id replaces the map entry, but the older node stays among its parent's children.
	 */
	public SpreadInfoNode createSpreadInfoNode(final String parentId, final String id) {
		SpreadInfoNode parent = this.get(parentId);
		if (parent == null) {
			throw new IllegalArgumentException("无法找到父节点信息");
		}
		SpreadInfoNode spreadInfoNode = new SpreadInfoNode(id);
		parent.addChild(spreadInfoNode);
		this.allSpreadInfoNodes.put(spreadInfoNode.getId(), spreadInfoNode);
		return spreadInfoNode;
	}

	/**
	 * A null id clears everything. Otherwise only the node's descendants leave the map, and the
	 * node stays.
	 */
	void removeChildren(final String id) {
		if (id == null) {
			this.allSpreadInfoNodes.clear();
			this.root.removeChildren();
		} else {
			SpreadInfoNode spreadInfoNode = this.get(id);
			if (spreadInfoNode != null) {
				this.removeChildRenderInfoNodes(spreadInfoNode);
				spreadInfoNode.removeChildren();
			}
		}
	}

	/**
	 * The root has no map entry, so it is never removed here.
	 */
	void remove(final String id) {
		if (id == null) {
			return;
		}
		SpreadInfoNode renderInfoNode = this.allSpreadInfoNodes.remove(id);
		if (renderInfoNode != null) {
			renderInfoNode.getParent().removeChild(renderInfoNode);
			this.removeChildRenderInfoNodes(renderInfoNode);
		}
	}

	SpreadInfoNode get(final String id) {
		if (id == null) {
			return this.root;
		}
		return this.allSpreadInfoNodes.get(id);
	}

	/**
	 * Depth-first, so the deepest nodes leave the map first. Child sets are only read, so the
	 * removed nodes stay linked to one another.
	 */
	private void removeChildRenderInfoNodes(final SpreadInfoNode renderInfoNode) {
		Set<SpreadInfoNode> children = renderInfoNode.getChildren();
		if (children == null) {
			return;
		}
		for (SpreadInfoNode child : children) {
			this.removeChildRenderInfoNodes(child);
			this.allSpreadInfoNodes.remove(child.getId());
		}
	}

}
