/*
 * Titled node that always reports NodeType.PARAM; it has no dispatch rule.
 */
package com.cyvonia.dna.dist.config;

public final class ParamNode extends NamableNode {
	public ParamNode(final String id, final String host, final int port,
			final String title) {
		super(id, host, port, title);
	}

	@Override
	public NodeType getType() {
		return NodeType.PARAM;
	}
}
