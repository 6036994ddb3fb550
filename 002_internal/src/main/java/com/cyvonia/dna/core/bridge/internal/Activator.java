/*
 * Wires the bridge when the bundle starts: it builds a Dispatcher and a NormalHttpServer for this
 * bundle, wraps both in a DispatcherServlet, and opens a tracker that hands IApplicationLauncher
 * services to that servlet. The servlet is then registered as the BridgeServlet delegate. Stopping
 * undoes this in order: it closes the tracker, unregisters the delegate and clears the shared
 * static context.
 */
package com.cyvonia.dna.core.bridge.internal;

import com.cyvonia.dna.core.http.Dispatcher;
import com.cyvonia.dna.core.http.NormalHttpServer;
import org.eclipse.equinox.servletbridge.BridgeServlet;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * @see org.osgi.framework.BundleActivator BundleActivator 接口说明。
 * 
 */
public class Activator implements BundleActivator {

	/** 调试标志 */
	public static final boolean DEBUG = false;
	/** bridge 的开关是否打开 */
	public static final boolean ENABLE = Boolean.getBoolean("com.cyvonia.dna.core.bridge.enable"); //$NON-NLS-1$
	/** 当前的OSGi上下文 */
	private static BundleContext context;
	/** 应用启动器跟踪器 */
	private AppLauncherTracker appLauncherTracker;
	/** 核心框架的要点：这是本 bundle 向上提供服务的入口、适配器 */
	private DispatcherServlet dispatcherServlet;

	@Override
	public void start(BundleContext context) throws Exception {
		// The context is static, so all instances share it; stop sets it back to null.
		Activator.context = context;

		Dispatcher dispatcher = new Dispatcher();
		NormalHttpServer server = new NormalHttpServer(context.getBundle(), dispatcher);

		this.dispatcherServlet = new DispatcherServlet(dispatcher, server);

		// The tracker opens before the delegate is registered, so a launcher that is already
		// registered can reach the servlet before init runs.
		this.appLauncherTracker = new AppLauncherTracker(context, this.dispatcherServlet);
		this.appLauncherTracker.open();

		BridgeServlet.registerServletDelegate(this.dispatcherServlet);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The tracker is null if start threw before creating it, or if stop is called twice.
		if (this.appLauncherTracker != null) {
			this.appLauncherTracker.close();
			this.appLauncherTracker = null;
		}

		BridgeServlet.unregisterServletDelegate(this.dispatcherServlet);
		this.dispatcherServlet = null;

		Activator.context = null;
	}
}
