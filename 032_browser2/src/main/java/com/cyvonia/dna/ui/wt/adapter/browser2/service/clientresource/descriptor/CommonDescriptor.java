/*
 * Fixes the common bundle and a /js/ base path; subclasses supply the file names and may extend
 * the path.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public abstract class CommonDescriptor extends AbstractDescriptor {

	@Override
	public final String getBundleName() {
		return "com.cyvonia.dna.ui.common";
	}

	@Override
	public String getBasePath() {
		return "/js/";
	}
}
