package com.cyvonia.dna.core.resource;

/**
 * Where the resources of a resource service are one set.
 */
public enum ResourceKind {
	/**
	 * each node has its own
	 */
	SINGLETON_IN_NODE,
	/**
	 * one set in the site
	 */
	SINGLETON_IN_SITE,
	/**
	 * one set in the cluster
	 */
	SINGLETON_IN_CLUSTER
}
