/*
 * Holds a theme's name, the name of the bundle that declared it, and a url that is set after
 * construction.
 */
package com.cyvonia.dna.ui.wt.internal.theme;

public class ThemeProvider {

	private String name;
	private String bundleID;
	private String url;


	public ThemeProvider(final String name, final String bundleID) {
		this.name = name;
		this.bundleID = bundleID;
	}

	public String getName() {
		return name;
	}

	public String getBundleID() {
		return bundleID;
	}

	public void setUrl(final String url) {

		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

}
