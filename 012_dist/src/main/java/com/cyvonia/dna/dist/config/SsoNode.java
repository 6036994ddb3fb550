/*
 * Titled node for the SSO login server, always reporting NodeType.SSO.
 */
package com.cyvonia.dna.dist.config;

public final class SsoNode extends NamableNode {

	/**
	 * Without an explicit address the node gets host "SSO" and port Integer.MAX_VALUE;
	 * DistributedFactory uses this form.
	 */
	public SsoNode(final String id, final String title) {
		this(id, "SSO", Integer.MAX_VALUE, title);
	}
	public SsoNode(final String id, final String host, final int port,
			final String title) {
		super(id, host, port, title);
	}

	@Override
	public NodeType getType() {
		return NodeType.SSO;
	}
}
