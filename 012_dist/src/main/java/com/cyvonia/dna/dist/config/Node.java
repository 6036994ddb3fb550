/*
 * A server node identified by id, host and port, with a type supplied by subclasses and a mutable
 * self flag. Its URL is the http root at host:port. Equality compares port, id and host, and
 * toString gives id@url, a form the dispatch test splits at '@'.
 */
package com.cyvonia.dna.dist.config;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 分布式环境中的一个服务器节点
 */
public abstract class Node {
	private final String id;
	private final String host;
	private final int port;
	/**
	 * The only mutable field; it takes no part in equals or hashCode.
	 */
	private boolean self;

	public Node(final String id, final String host, final int port) {
		this.id = id;
		this.host = host;
		this.port = port;
	}

	public abstract NodeType getType();

	public boolean isSelf() {
		return this.self;
	}

	public void setSelf(final boolean self) {
		this.self = self;
	}

	/**
	 * 节点的根地址 http://host:port/
	 */
	public URL getURL() {
		try {
			return new URL("http", this.host, this.port, "/");
		} catch (final MalformedURLException e) {
			// Wrapped as unchecked, so callers need not handle MalformedURLException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Node)) {
			return false;
		}
		final Node other = (Node) obj;
		// String.valueOf lets null ids and hosts be compared without failing; two nodes with null
		// ids and the same host and port are equal.
		return this.port == other.port && String.valueOf(this.id).equals(String.valueOf(other.id))
				&& String.valueOf(this.host).equals(String.valueOf(other.host));
	}

	@Override
	public int hashCode() {
		// Host is left out, which stays consistent with equals because equal nodes share id and
		// port. For example, id "n1" on port 8080 gives "n1".hashCode() * 31 + 8080.
		return String.valueOf(this.id).hashCode() * 31 + this.port;
	}

	@Override
	public String toString() {
		return this.id + "@" + this.getURL();
	}
}
