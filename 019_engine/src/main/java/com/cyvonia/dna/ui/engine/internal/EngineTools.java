/*
 * Static engine helpers. Bundle lookups are delegated to Activator, and resources and versions
 * fall back to the registered IPluginResourceProvider instances when no bundle has the given name.
 * Log helpers write to the "ui" logger. Providers are kept by string key in a ConcurrentHashMap,
 * so they can be registered and looked up from different threads. Its iteration order is
 * unspecified, so when several providers could answer, which one wins is not fixed.
 */
package com.cyvonia.dna.ui.engine.internal;

import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;

/**
 * EngineTools . 
 * 
 * 引擎通用工具类
 */

public class EngineTools {

	private static ConcurrentHashMap<String, IPluginResourceProvider> resourceProviders = new ConcurrentHashMap<String, IPluginResourceProvider>();

	public static Bundle getBundle(String bundleSymbolicName) {
		return Activator.getBundle(bundleSymbolicName);
	}

	public static String[] getBundleNames() {
		return Activator.getBundleNames();
	}

	public static Class<?> loadClass(String bundleSymbolicName, String clazz)
			throws ClassNotFoundException {
		// Unlike getResource, this method and getDataFile have no provider fallback, so the named
		// bundle must be installed.
		return getBundle(bundleSymbolicName).loadClass(clazz);
	}

	public static File getDataFile(String bundleSymbolicName, String filename) {
		return getBundle(bundleSymbolicName).getBundleContext()
				.getDataFile(filename);
	}

	/**
	 * 获得bundle中的资源文件
	 */
	public static URL getResource(String bundleSymbolicName, String resPath) {
		Bundle bundle = getBundle(bundleSymbolicName);
		// An installed bundle answers alone. Providers are only asked when no bundle has this
		// name, even if the bundle returns null for the resource.
		if (bundle != null) {
			return bundle.getResource(resPath);
		}
		// The first non-null answer is returned, and null is returned when no provider finds the
		// resource.
		for (IPluginResourceProvider resourceProvider : resourceProviders
				.values()) {
			URL resource = resourceProvider.getResource(bundleSymbolicName,
					resPath);
			if (resource != null) {
				return resource;
			}
		}
		return null;
	}
	
	public static String getBundleVersion(String bundleSymbolicName){
		Bundle bundle = getBundle(bundleSymbolicName);
		if (bundle != null) {
			// Reads the Bundle-Version manifest header, which is null if the header is absent.
			return (String)bundle.getHeaders().get("Bundle-Version");
		}
		for (IPluginResourceProvider resourceProvider : resourceProviders
				.values()) {
			String bundleVersion = resourceProvider.getPluginVersion(bundleSymbolicName);
			if (bundleVersion != null) {
				return bundleVersion;
			}
		}
		return null;
	}
	
	public static String getInfoDefineDefaultTextByIDE(String infoDefCodeFullName){
		// Only one provider, whichever the map yields first, is asked. With no providers
		// registered, the input name itself is returned as the text.
		if(resourceProviders.size()>0){
			return resourceProviders.values().iterator().next().getInfoDefineDefaultText(infoDefCodeFullName);
		}else{
			return infoDefCodeFullName;
		}
	}

	public static void registerPluginResourceProvider(String key,
			IPluginResourceProvider resourceProvider) {
		// Registering again under an existing key replaces that key's provider.
		resourceProviders.put(key, resourceProvider);
	}

	public static void unregisterPluginResourceProvider(String key) {
		resourceProviders.remove(key);
	}

	private static Logger getLogger() {
		return DNALogManager.getLogger("ui");
	}

	public static void debug(String msg) {
		getLogger().logDebug(null, msg, false);
	}

	public static void info(String msg) {
		getLogger().logInfo(null, msg, false);
	}

	public static void warn(String msg) {
		getLogger().logWarn(null, msg, false);
	}

	public static void error(String msg) {
		getLogger().logError(null, msg, false);
	}

	public static String getStackTrace(Throwable t) {
		// A null throwable gives the literal text "null" rather than an exception.
		if (t == null)
			return "null";
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		String result = sw.toString();
		pw.close();
		// The writer is already fully read, so an IOException on close is ignored.
		try {
			sw.close();
		} catch (IOException e) {
		}
		return result;
	}
}
