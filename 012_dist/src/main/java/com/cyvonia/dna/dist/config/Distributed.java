/*
 * Holds the parsed distributed settings. These are four mode flags, the SSO node, the clusters and
 * the standalone nodes. The package-private mutators let DistributedFactory fill it while parsing.
 * DistributedFacadeImpl then only reads it through the getters.
 */
package com.cyvonia.dna.dist.config;

import java.util.ArrayList;
import java.util.List;

public final class Distributed {
	private boolean enabled;
	private boolean ssoType;
	private boolean paramType;
	private boolean autoDispatch;
	private SsoNode ssoNode;
	private List<Cluster> clusters;
	private List<StandaloneNode> standaloneNodes;


	public Distributed(final boolean enabled, final boolean ssoType,
			final boolean paramType, final boolean autoDispatch) {
		this.enabled = enabled;
		this.ssoType = ssoType;
		this.paramType = paramType;
		this.autoDispatch = autoDispatch;
		this.clusters = new ArrayList<Cluster>();
		this.standaloneNodes = new ArrayList<StandaloneNode>();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isSsoType() {
		return this.ssoType;
	}

	public boolean isParamType() {
		return this.paramType;
	}

	public boolean isAutoDispatch() {
		return this.autoDispatch;
	}

	public SsoNode getSsoNode() {
		return this.ssoNode;
	}

	public Iterable<Cluster> getClusters() {
		return this.clusters;
	}

	public Iterable<StandaloneNode> getStandaloneNodes() {
		return this.standaloneNodes;
	}

	/**
	 * Package-private so only config code such as DistributedFactory can attach the SSO node; it
	 * stays null until this is called.
	 */
	void setSsoNode(final SsoNode node) {
		this.ssoNode = node;
	}

	void addCluster(final Cluster cluster) {
		this.clusters.add(cluster);
	}

	void addStandaloneNode(final StandaloneNode node) {
		this.standaloneNodes.add(node);
	}

	/**
	 * Builds a fresh list with standalone nodes first, then each cluster's nodes in cluster order.
	 * The SSO node is excluded. With two standalone nodes and one cluster of three, the result
	 * holds five nodes.
	 */
	public Iterable<Node> getBizNodes() {
		final List<Node> result = new ArrayList<Node>();
		result.addAll(this.standaloneNodes);
		for (final Cluster cluster : this.clusters) {
			result.addAll(cluster.nodes);
		}
		return result;
	}
}
