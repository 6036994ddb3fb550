/*
 * Holds one named group of cluster nodes and the single dispatch rule shared by the whole group.
 * Nodes are added in order and kept in an index-addressable list. Distributed and
 * DistributedFacadeImpl read that list directly.
 */
package com.cyvonia.dna.dist.config;

import com.cyvonia.dna.dist.dispatch.DispatchRule;

import java.util.ArrayList;
import java.util.List;

public final class Cluster {
	private String title;
	/**
	 * Package-private so that Distributed and DistributedFacadeImpl can addAll the nodes without
	 * copying through getNodes.
	 */
	List<ClusterNode> nodes;
	private DispatchRule rule;


	public Cluster(final String title, final DispatchRule rule) {
		this.title = title;
		this.rule = rule;
		this.nodes = new ArrayList<ClusterNode>();
	}

	public String getTitle() {
		return this.title;
	}

	public Iterable<ClusterNode> getNodes() {
		return this.nodes;
	}

	public void addNode(final ClusterNode node) {
		this.nodes.add(node);
	}

	public int getNodeCount() {
		return this.nodes.size();
	}

	/**
	 * Returns null instead of throwing for any index outside 0..size-1, so getNode(-1) and
	 * getNode(getNodeCount()) both yield null.
	 */
	public ClusterNode getNode(final int index) {
		return index >= 0 && index < this.nodes.size()
				? this.nodes.get(index) : null;
	}

	public DispatchRule getDispatchRule() {
		return this.rule;
	}
}
