package com.cyvonia.dna.ui.engine;

/**
 * 客户端描述：一种客户端（界面类型、应用类型）及其服务
 */
public interface ClientDescriptor {

	/**
	 * 界面类型，如browser2、desktop
	 */
	String getUIType();

	/**
	 * 应用类型，如dnaui、monitor
	 */
	String getAppType();

	/**
	 * 请求中没有serviceId时使用的服务
	 */
	UIService getDefaultService();

	/**
	 * 客户端专有的服务
	 */
	Service[] getServices();

	/**
	 * 把处理请求时的异常返回给客户端
	 */
	void processExcpetion(UIChannel channel, Throwable throwable);
}
