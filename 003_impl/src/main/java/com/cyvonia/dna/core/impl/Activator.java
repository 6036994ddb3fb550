package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.spi.application.IApplicationLauncher;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the core in the OSGi framework: publishes the descriptors (dna.xml)
 * of the installed bundles, then offers the launcher, on which the bundles
 * that bring an HTTP server launch the application.
 */
public class Activator implements BundleActivator {

	private ServiceRegistration<IApplicationLauncher> registration;

	public void start(final BundleContext context) throws Exception {
		final List<BundleTokenImpl> bundles = new ArrayList<BundleTokenImpl>();
		for (final Bundle bundle : context.getBundles()) {
			if (bundle.getEntry(ApplicationImpl.DESCRIPTOR) != null) {
				bundles.add(new BundleTokenImpl(bundle));
			}
		}
		try {
			ApplicationImpl.getInstance().publishBundles(bundles);
		} catch (final Exception e) {
			throw e;
		} catch (final Throwable e) {
			throw new IllegalStateException("publishing " + bundles, e);
		}
		this.registration = context.registerService(
				IApplicationLauncher.class, new ApplicationLauncherImpl(), null);
	}

	public void stop(final BundleContext context) throws Exception {
		if (this.registration != null) {
			this.registration.unregister();
			this.registration = null;
		}
	}
}
