/*
 * Plain holder for one bundle's id and version, both filled from a plugin element's attributes.
 */
package com.cyvonia.dna.ui.platform.http.plugin.feature;

public class BundleBean {

	private String ID;
	private String version;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
