/*
 * Fixes the bundle for browser engine scripts and a /jwt4/ base path that subclasses extend with
 * subfolders.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public abstract class BrowserDescriptor extends AbstractDescriptor {

	@Override
	public String getBasePath() {
		return "/jwt4/";
	}

	@Override
	public final String getBundleName() {
		return "com.cyvonia.dna.ui.tm.browser";
	}
}
