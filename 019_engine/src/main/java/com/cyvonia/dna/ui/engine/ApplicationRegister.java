/*
 * Keeps update information per application type in a concurrent map, plus the platform core's,
 * which is built on the first request for it. loadFeature fills a bean with the bundle id,
 * /feature.jar and version 0.0.0. It then replaces the version with the one from feature.xml
 * inside that jar when it can be read. Any failure is logged and the defaults stay.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 桌面应用注册表：按应用类型登记应用的更新信息，供update_check、update_download服务使用
 */
public class ApplicationRegister {

	/**
	 * 平台核心（桌面客户端）的插件
	 */
	public static final String PLATFORM_CORE_BUNDLE = "com.cyvonia.dna.ui.platform";

	/**
	 * 特征文件在插件中的路径
	 */
	public static final String FEATURE_URL = "/feature.jar";

	/**
	 * ConcurrentHashMap rejects null keys and values, so register with a null type or bean throws
	 * NullPointerException.
	 */
	private static final Map<String, ApplicationBean> registry = new ConcurrentHashMap<String, ApplicationBean>();

	private static ApplicationBean platformCore;

	private ApplicationRegister() {
	}

	public static void register(String appType, ApplicationBean bean) {
		registry.put(appType, bean);
	}

	public static void unregister(String appType) {
		if (appType != null) {
			registry.remove(appType);
		}
	}

	/**
	 * @return 未注册时返回<code>null</code>
	 */
	public static ApplicationBean get(String appType) {
		return appType == null ? null : registry.get(appType);
	}

	/**
	 * 平台核心的更新信息，首次使用时从其插件读取
	 */
	public static synchronized ApplicationBean getPlatformCore() {
		// Loaded only once: a later call returns the stored bean even if its version stayed 0.0.0.
		if (platformCore == null) {
			ApplicationBean bean = new ApplicationBean();
			loadFeature(PLATFORM_CORE_BUNDLE, bean);
			platformCore = bean;
		}
		return platformCore;
	}

	/**
	 * 从插件的特征文件（feature.jar中feature.xml的version）读取更新信息
	 */
	public static void loadFeature(String bundleID, ApplicationBean bean) {
		bean.bundleID = bundleID;
		bean.featureURL = FEATURE_URL;
		bean.version = "0.0.0";
		try {
			URL url = EngineTools.getResource(bundleID, FEATURE_URL);
			if (url != null) {
				String version = readVersion(url.openStream());
				// A missing version attribute reads as an empty string, which keeps the default.
				if (version != null && version.length() > 0) {
					bean.version = version;
				}
			}
		} catch (Throwable e) {
			LogUtil.log(e);
		}
	}

	/**
	 * 特征文件中feature.xml根元素的version
	 */
	static String readVersion(InputStream in) throws Exception {
		JarInputStream jar = new JarInputStream(in);
		try {
			for (JarEntry entry = jar.getNextJarEntry(); entry != null; entry = jar.getNextJarEntry()) {
				if ("feature.xml".equals(entry.getName())) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// A feature.xml with a DOCTYPE makes parse throw; loadFeature catches that and
					// keeps 0.0.0.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					// The wrapper stops the parser from closing the jar stream, which the finally
					// below closes instead.
					return factory.newDocumentBuilder().parse(new NonClosingStream(jar)).getDocumentElement().getAttribute("version").trim();
				}
			}
			return null;
		} finally {
			jar.close();
		}
	}

	private static class NonClosingStream extends java.io.FilterInputStream {
		NonClosingStream(InputStream in) {
			super(in);
		}

		@Override
		public void close() {
			// the jar stream is closed by its owner
		}
	}
}
