/*
 * Builds directory and file paths as strings under the install root returned by BundleUtil, each
 * ending in a slash except the feature jar. Paths for the current server go through a folder named
 * from the app name and host info of the shared PlatformURL, so every server gets its own subtree
 * under servers.
 */
package com.cyvonia.dna.ui.platform.lib;

public class BundlePathManager {
	private BaseManager baseManager;

	public BundlePathManager(BaseManager baseManager) {
		this.baseManager = baseManager;
	}

	public String getPluginsApplicationPath() {
		StringBuffer path = new StringBuffer();
		path.append(getPluginsPath());
		path.append("application");
		path.append("/");
		return path.toString();
	}

	public String getPluginsPath() {
		StringBuffer path = new StringBuffer();
		path.append(BundleUtil.getRootPath());
		path.append("plugins");
		path.append("/");
		return path.toString();
	}

	public String getServersRootPath() {
		StringBuffer path = new StringBuffer();
		path.append(BundleUtil.getRootPath());
		path.append("servers");
		path.append("/");
		return path.toString();
	}

	public String getCurrentServer() {
		StringBuffer path = new StringBuffer();
		path.append(getServersRootPath());
		path.append(getServerSign());
		path.append("/");
		return path.toString();
	}

	/**
	 * Joins app name and host info with ';', so a server with app name A and host info H lives
	 * under root + "servers/A;H/"; TempFileManager finds server folders by this ';'.
	 */
	private String getServerSign() {
		StringBuffer sb = new StringBuffer();
		sb.append(baseManager.getURL().getAppName());
		sb.append(";");
		sb.append(baseManager.getURL().getHostInfo());
		return sb.toString();
	}

	public String getCurrentFeatureFilePath() {
		StringBuffer sb = new StringBuffer();
		sb.append(getCurrentServer());
		sb.append("feature.jar");
		return sb.toString();
	}

	public String getCurrentTempPath() {
		StringBuffer path = new StringBuffer();
		path.append(getCurrentServer());
		path.append("temp");
		path.append("/");
		return path.toString();
	}

	public String getCurrentTempImagePath() {
		StringBuffer path = new StringBuffer();
		path.append(getCurrentTempPath());
		path.append("images");
		path.append("/");
		return path.toString();
	}

	/**
	 * Relative form with no root and no server sign, so it is the same string for every server.
	 */
	public String getCurrentTempImagePathForClass() {
		StringBuffer path = new StringBuffer();
		path.append("/");
		path.append("servers");
		path.append("/");
		path.append("temp");
		path.append("/");
		path.append("images");
		path.append("/");
		return path.toString();
	}
}
