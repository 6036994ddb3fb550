/*
 * Titled node outside any cluster that reports NodeType.STANDALONE and carries its own dispatch
 * rule.
 */
package com.cyvonia.dna.dist.config;

import com.cyvonia.dna.dist.dispatch.DispatchRule;

public final class StandaloneNode extends NamableNode {
	/**
	 * Null when the configuration has no dispatch_rule for this node, and automatic dispatch then
	 * skips the node.
	 */
	private DispatchRule rule;

	public StandaloneNode(final String id, final String host, final int port,
			final String title, final DispatchRule rule) {
		super(id, host, port, title);
		this.rule = rule;
	}

	public DispatchRule getDispatchRule() {
		return this.rule;
	}

	@Override
	public NodeType getType() {
		return NodeType.STANDALONE;
	}
}
