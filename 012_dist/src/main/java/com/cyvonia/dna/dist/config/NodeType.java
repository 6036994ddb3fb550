/*
 * Node kinds, with helpers to test for the SSO and PARAM kinds.
 */
package com.cyvonia.dna.dist.config;

public enum NodeType {
	SSO, CLUSTER, STANDALONE, PARAM;

	public boolean isSsoType() {
		return this == SSO ? true : false;
	}

	public boolean isParamType() {
		return this == PARAM ? true : false;
	}
}
