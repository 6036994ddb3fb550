/*
 * Wires together the platform's config, history, path and temp-file managers around one
 * PlatformURL, building them in a fixed order and handing itself to each so they can reach one
 * another through the getters.
 */
package com.cyvonia.dna.ui.platform.lib;

import com.cyvonia.dna.ui.platform.PlatformURL;

public class BaseManager {
	private TempFileManager tempFileManager;
	private ConfigManager configManager;
	private PlatformURL platformURL;
	private BundlePathManager bundlePathManager;
	private HistoryManager historyManager;
	
	public BaseManager(PlatformURL bean){
		platformURL = bean;
		configManager = new ConfigManager();
		// Loaded before the other managers are built, because history entries are read from these
		// properties and the path helpers are used by the temp-file manager.
		configManager.load();
		tempFileManager = new TempFileManager(this);
		bundlePathManager = new BundlePathManager(this);
		historyManager = new HistoryManager(this);
		historyManager.load();
	}
	
	PlatformURL getURL(){
		return platformURL;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public TempFileManager getTempFileManager() {
		return tempFileManager;
	}

	public BundlePathManager getBundlePathManager() {
		return bundlePathManager;
	}

	public HistoryManager getHistoryManager() {
		return historyManager;
	}

}
