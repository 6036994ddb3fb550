/*
 * Maps application names to prototype instances in two static tables, one for registered
 * applications and one for internal ones. Lookups check the registered table first and fall back
 * to the internal one, so a registered name shadows an internal application of the same name.
 * createInstance builds a fresh application by reflection from the prototype's class, which needs
 * a public constructor taking the name string.
 */
package com.cyvonia.dna.ui.platform.bundle;

import com.cyvonia.dna.ui.platform.application.IDNAApplication;

import java.util.HashMap;
import java.util.Map;

public class ApplicationRegister {

	private static Map<String, IDNAApplication> applicationMap = new HashMap<String, IDNAApplication>();
	private static Map<String, IDNAApplication> internalApplicationMap = new HashMap<String, IDNAApplication>();

	/**
	 * 注册一个应用
	 * 
	 * @param appName
	 *            应用名
	 * @param application
	 *            应用类
	 */
	public static void register(String appName, IDNAApplication application) {
		applicationMap.put(appName, application);
	}

	/**
	 * 卸载一个应用
	 * 
	 * @param appName
	 *            应用名
	 */
	public static void unregister(String appName) {
		// Only the registered table is touched: the prototype is exited before it is removed, and
		// unknown or internal names are ignored.
		IDNAApplication application = applicationMap.get(appName);
		if (application != null) {
			application.doExit();
			applicationMap.remove(appName);
		}
	}

	/**
	 * @param appName
	 *            应用程序名称
	 * @return 此应用程序是否已注册。
	 */
	public static boolean has(String appName) {
		if (get(appName) != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param appName
	 *            应用程序名称
	 * @return 创建新的应用程序实例
	 */
	public static IDNAApplication createInstance(String appName) {
		IDNAApplication application = get(appName);
		if (application != null) {
			try {
				return application.getClass()
						.getConstructor(String.class)
						.newInstance(application.getAppName());
			} catch (Throwable t) {
				t.printStackTrace();
				return null;
			}
		}
		return null;
	}

	private static IDNAApplication get(String appName) {
		IDNAApplication application = null;
		application = applicationMap.get(appName);
		if (application == null) {
			application = internalApplicationMap.get(appName);
		}
		return application;
	}

	public static void registerInternalApplication(String appName,
			IDNAApplication application) {
		internalApplicationMap.put(appName, application);
	}

	/**
	 * 校验该应用是否为指定自有应用
	 * 
	 * @param appName
	 *            应用程序名称
	 */
	public static boolean isInternalApplication(String appName) {
		if (internalApplicationMap.containsKey(appName)) {
			return true;
		}
		return false;
	}
}
