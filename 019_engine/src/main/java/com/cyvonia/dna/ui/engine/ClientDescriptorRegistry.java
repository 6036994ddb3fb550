/*
 * Maps each pair of UI type and app type to a client descriptor, and passes a registering
 * descriptor's services to ServiceRegistry. Registering a browser2 descriptor also sets isJWT4,
 * which nothing here clears.
 */
package com.cyvonia.dna.ui.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端描述注册表，按界面类型和应用类型查找
 */
public class ClientDescriptorRegistry {

	/**
	 * 界面类型browser2（第四代浏览器适配器）是否已注册
	 */
	public static volatile boolean isJWT4;

	private static final Map<String, ClientDescriptor> registry = new ConcurrentHashMap<String, ClientDescriptor>();

	private ClientDescriptorRegistry() {
	}

	private static String key(String uiType, String appType) {
		// E.g. browser2 and dnaui give the key browser2/dnaui.
		return uiType + "/" + appType;
	}

	/**
	 * 注册客户端描述及其服务
	 */
	public static void register(ClientDescriptor descriptor) {
		registry.put(key(descriptor.getUIType(), descriptor.getAppType()), descriptor);
		Service[] services = descriptor.getServices();
		if (services != null) {
			for (Service service : services) {
				if (service != null) {
					ServiceRegistry.register(service);
				}
			}
		}
		if ("browser2".equals(descriptor.getUIType())) {
			isJWT4 = true;
		}
	}

	/**
	 * 获取客户端描述
	 * 
	 * @return 未注册时返回<code>null</code>
	 */
	public static ClientDescriptor getClientDescriptor(String uiType, String appType) {
		// With neither type given, the browser2/dnaui descriptor is used; with only one of them
		// given, the result is null.
		if (uiType == null && appType == null) {
			// 浏览器的请求（入口表单、页面）不带客户端类型
			return registry.get(key("browser2", "dnaui"));
		}
		if (uiType == null || appType == null) {
			return null;
		}
		return registry.get(key(uiType, appType));
	}
}
