/*
 * Fallback source that EngineTools asks for bundle resources, plugin versions and default text
 * when no installed bundle supplies them. A null resource or version means not found.
 */
package com.cyvonia.dna.ui.engine.internal;

import java.net.URL;

/**
 * IPluginResourceProvider .
 * 
 * 所有和工程（IDE）插件运行机制相关的外部资源都走 IPluginResourceProvider
 */

public interface IPluginResourceProvider {

	URL getResource(String bundleSymbolicName, String resPath);

	String getPluginVersion(String pluginId);
	
	String getInfoDefineDefaultText(String infoDefCodeFullName);
}
