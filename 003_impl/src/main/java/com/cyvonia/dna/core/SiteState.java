package com.cyvonia.dna.core;

/**
 * The state of a site: only an active site serves its work.
 */
public enum SiteState {
	/**
	 * the site is up and serves
	 */
	ACTIVE
}
