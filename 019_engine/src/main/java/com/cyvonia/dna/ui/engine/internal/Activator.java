/*
 * Holds the engine bundle's context in a static field from start to stop so that static helpers
 * can search the installed bundles; while the field is null, both helpers return empty results.
 */
package com.cyvonia.dna.ui.engine.internal;

import java.util.LinkedHashSet;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 引擎插件的激活器，保存插件上下文以查找其它插件
 */
public class Activator implements BundleActivator {

	private static BundleContext context;

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		context = bundleContext;
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		context = null;
	}

	/**
	 * 按符号名查找插件，有多个版本时取最高版本
	 * 
	 * @return 未找到或引擎插件未启动时返回<code>null</code>
	 */
	public static Bundle getBundle(String symbolicName) {
		BundleContext bc = context;
		if (bc == null || symbolicName == null) {
			return null;
		}
		Bundle found = null;
		for (Bundle bundle : bc.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())
					&& (found == null || bundle.getVersion().compareTo(found.getVersion()) > 0)) {
				found = bundle;
			}
		}
		return found;
	}

	/**
	 * 所有插件的符号名
	 */
	public static String[] getBundleNames() {
		BundleContext bc = context;
		if (bc == null) {
			return new String[0];
		}
		// A linked set drops a name shared by several versions and keeps first-seen order.
		Set<String> names = new LinkedHashSet<String>();
		for (Bundle bundle : bc.getBundles()) {
			if (bundle.getSymbolicName() != null) {
				names.add(bundle.getSymbolicName());
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
