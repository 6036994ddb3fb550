/*
 * Bundle activator that keeps the BundleContext and PackageAdmin in static fields, which
 * AbstractDNAPlatform reads to start and inspect bundles. It also tracks the IExtensionRegistry
 * service, starting a MenuExtensionPointTracker when the registry appears and stopping it when the
 * registry is removed.
 */
package com.cyvonia.dna.ui.platform;

import com.cyvonia.dna.ui.platform.bundle.MenuExtensionPointTracker;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator implements BundleActivator, ServiceTrackerCustomizer {

	private ServiceTracker registryTracker;

	private IExtensionRegistry registry;

	private static BundleContext context;

	private MenuExtensionPointTracker menuTracker;

	private ServiceReference packageAdminRef;

	private static PackageAdmin packageAdmin;

	public void start(BundleContext context) throws Exception {
		Activator.context = context;
		registryTracker = new ServiceTracker(context, IExtensionRegistry.class
				.getName(), this);
		registryTracker.open();

		packageAdminRef = context
				.getServiceReference(PackageAdmin.class.getName());
		// PackageAdmin is looked up once at start; if it is absent, getPackageAdmin returns null.
		if (packageAdminRef != null)
			packageAdmin = (PackageAdmin) context.getService(packageAdminRef);
	}

	public void stop(BundleContext context) throws Exception {
		Activator.context = null;
		registryTracker.close();
		packageAdmin = null;
		context.ungetService(packageAdminRef);
	};

	/**
	 * Every service is returned, registry or not, so the tracker keeps tracking it; only a
	 * registry starts the menu tracker.
	 */
	public Object addingService(ServiceReference reference) {
		Object service = context.getService(reference);
		if (service instanceof IExtensionRegistry) {
			registry = (IExtensionRegistry) service;
			menuTracker = new MenuExtensionPointTracker(registry);
			menuTracker.start();
		}
		return service;
	}

	public void modifiedService(ServiceReference reference, Object service) {
	}

	/**
	 * Acts only when the removed service is the stored registry.
	 */
	public void removedService(ServiceReference reference, Object service) {
		if (service == registry) {
			if (menuTracker != null) {
				menuTracker.stop();
				menuTracker = null;
			}
			registry = null;
		}
	}

	public static BundleContext getBundleContext() {
		return context;
	}

	public static PackageAdmin getPackageAdmin() {
		return packageAdmin;
	}
}
