/*
 * Node that belongs to a Cluster and always reports NodeType.CLUSTER.
 */
package com.cyvonia.dna.dist.config;

public final class ClusterNode extends Node {
	public ClusterNode(final String id, final String host, final int port) {
		super(id, host, port);
	}

	@Override
	public NodeType getType() {
		return NodeType.CLUSTER;
	}
}
