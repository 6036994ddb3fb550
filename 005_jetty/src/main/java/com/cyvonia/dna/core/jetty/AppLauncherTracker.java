/*
 * Watches the OSGi registry for IApplicationLauncher services and launches one application per
 * launcher on a new JettyServer. The launched Application and its launcher are kept together as
 * the tracked object. When the service goes away, that same launcher shuts down that same
 * application.
 */
package com.cyvonia.dna.core.jetty;

import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.core.spi.application.IApplicationLauncher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class AppLauncherTracker extends
		ServiceTracker<IApplicationLauncher, AppItem> {

	public AppLauncherTracker(final BundleContext context) {
		// A null customizer makes the tracker call its own addingService and removedService
		// overrides.
		super(context, IApplicationLauncher.class, null);
	}

	@Override
	public AppItem addingService(final ServiceReference<IApplicationLauncher> reference) {
		final IApplicationLauncher appLauncher = this.context.getService(reference);
		final Application app = appLauncher.launch(new JettyServer());
		return new AppItem(app, appLauncher);
	}

	@Override
	public void removedService(final ServiceReference<IApplicationLauncher> reference,
			final AppItem service) {
		service.launcher.shutdown(service.app);
		// The inherited removedService ungets the service from the bundle context.
		super.removedService(reference, service);
	}

}
