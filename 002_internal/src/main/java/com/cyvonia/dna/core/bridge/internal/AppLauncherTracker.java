/*
 * Watches the OSGi registry for IApplicationLauncher services and passes each one it starts
 * tracking to the DispatcherServlet, which may then launch the application.
 */
package com.cyvonia.dna.core.bridge.internal;

import com.cyvonia.dna.core.spi.application.IApplicationLauncher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/** 应用启动器跟踪类。跟踪从 OSGi 服务注册表过来的服务动态。 */
public class AppLauncherTracker
		extends ServiceTracker<IApplicationLauncher, IApplicationLauncher> {

	private DispatcherServlet target;

	/**
	 * 构造函数，指定 OSGi 上下文和目标对象。
	 * 
	 * @param context
	 *            bundle 的上下文。
	 * @param target
	 *            服务跟踪器向其提供服务的目标对象。
	 */
	public AppLauncherTracker(BundleContext context, DispatcherServlet target) {
		// A null customizer makes the tracker call the overrides below.
		super(context, IApplicationLauncher.class, null);
		this.target = target;
	}

	@Override
	public IApplicationLauncher addingService(
			ServiceReference<IApplicationLauncher> ref) {
		// The servlet launches only once, so a launcher added later replaces the reference but
		// does not launch again.
		IApplicationLauncher appLauncher = super.addingService(ref);
		this.target.setAppLauncher(appLauncher);
		return appLauncher;
	}

	@Override
	public void removedService(ServiceReference<IApplicationLauncher> ref,
			IApplicationLauncher service) {
		// The superclass releases the service object it obtained in addingService.
		super.removedService(ref, service);
	}
}
