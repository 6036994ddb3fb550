/*
 * Parsed form of one theme element, holding its name and url attributes and the name of the bundle
 * that declared it.
 */
package com.cyvonia.dna.ui.wt.internal.theme;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

class ThemeProviderInfo extends NamedFactoryElement {

	private String themeMame;
	private String bundleID;
	private String url;

	public ThemeProviderInfo(final SXElement element, final BundleToken bundle) {
		// The name attribute serves both as the factory element name and as the theme name.
		super(element.getAttribute("name"));
		this.themeMame =  element.getAttribute("name");
		this.bundleID = bundle.getName();
		this.url = element.getAttribute("url");
	}

	public String getThemeName() {
		return this.themeMame;
	}

	public String getBundleID() {
		return this.bundleID;
	}

	public String getUrl() {
		return this.url;
	}

}
