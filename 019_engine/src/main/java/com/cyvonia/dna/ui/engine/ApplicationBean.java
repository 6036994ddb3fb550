/*
 * Carries a bundle id, a feature file path and a version; the fields have package access and
 * ApplicationRegister.loadFeature fills them.
 */
package com.cyvonia.dna.ui.engine;

/**
 * 桌面应用（及平台核心）的更新信息：所在插件、特征文件、版本
 */
public class ApplicationBean {

	String bundleID;

	String featureURL;

	String version;

	/**
	 * 提供更新文件的插件
	 */
	public String getBundleID() {
		return bundleID;
	}

	/**
	 * 特征文件（feature.jar）在插件中的路径
	 */
	public String getFeatureURL() {
		return featureURL;
	}

	/**
	 * 特征文件中的版本
	 */
	public String getVersion() {
		return version;
	}
}
