package com.cyvonia.dna.core.jetty;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	public static final boolean DEBUG = true;

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	private AppLauncherTracker appLauncherTracker;

	/**
	 * Called when this bundle is started by the Framework.
	 *
	 * @see org.osgi.framework.BundleActivator#start(BundleContext)
	 */
	@Override
	public void start(final BundleContext bundleContext) throws Exception {
		context = bundleContext;
		this.appLauncherTracker = new AppLauncherTracker(bundleContext);
		this.appLauncherTracker.open();
	}

	/**
	 * Called when this bundle is stopped by the Framework.
	 *
	 * @see org.osgi.framework.BundleActivator#stop(BundleContext)
	 */
	@Override
	public void stop(final BundleContext bundleContext) throws Exception {
		if (this.appLauncherTracker != null) {
			this.appLauncherTracker.close();
			this.appLauncherTracker = null;
		}
		context = null;
	}

}
