/*
 * Plain holder for a feature's ID and version and for the bundles it lists. The bundle list starts
 * empty and getBundleList returns it directly, so callers fill it through that getter.
 */
package com.cyvonia.dna.ui.platform.http.plugin.feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureBean {

	private String ID;
	private String version;
	private List<BundleBean> bundleList = new ArrayList<BundleBean>();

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

	public List<BundleBean> getBundleList() {
		return bundleList;
	}

}
