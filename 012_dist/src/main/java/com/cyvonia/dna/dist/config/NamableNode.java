/*
 * Base for node kinds that carry a display title in addition to the id, host and port held by
 * Node.
 */
package com.cyvonia.dna.dist.config;

public abstract class NamableNode extends Node {
	private String title;

	public NamableNode(final String id, final String host, final int port,
			final String title) {
		super(id, host, port);
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
}
